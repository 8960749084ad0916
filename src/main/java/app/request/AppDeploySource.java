/*
 * Describes where an app deploy action's package is downloaded from and where it is stored. The
 * constructor does all the work once: it asks the request factory for a request, keeps only that
 * request's URL as a Uri, builds the title and resolves the target file; the getters return those
 * stored values.
 */
package app.request;

import app.res.R;
import app.files.AppDirectories;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.codec.RelutionRequestFactory;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.actions.AppDeployActionArguments;

import logging.Logger2;

import java.io.File;

/**
 * Represents the data needed to download and store the file of an app deploy action.
 * <p>
 * The length is not known in advance and the name is null for silent deployments.
 */
public class AppDeploySource implements DownloadSource {
    private final RelutionRequestFactory apiClient;
    private final Uri uri;
    private final String title;
    private final File file;


    public AppDeploySource(AppDirectories directories, String actionUuid,AppDeployActionArguments arguments, RelutionRequestFactory apiClient) {
        this.apiClient = apiClient;

        // Servers reporting version 5.12 or newer serve the file through the action, keyed by
        // action UUID, and older ones by file UUID. The request is never queued here; only its URL
        // is used.
        RelutionRequest request = apiClient.getServerVersion().isAtLeast("5.12") ?
                apiClient.fetchActionFile(actionUuid,null) :
                apiClient.fetchFileContent(arguments.getFileUuid(),null) ;
        Logger2.debug("Requesting file with request: %s", request);
        uri = buildUri(request.getUrl());
        title = buildNotificationText(arguments);
        // Named by file UUID in both branches.
        file = directories.resolve(arguments.getFileUuid() + ".apk");
    }

    private String buildNotificationText(AppDeployActionArguments arguments) {
        // Silent deployments get no title, so getName() returns null.
        if (arguments.isSilent()) {
            return null;
        } else {
            // Picks the title resource by whether getAppName() is empty, then formats it with
            // getName().
            int resId = TextUtils.isEmpty(arguments.getAppName()) ? R.string.notification_download_no_app_title : R.string.notification_download_with_app_title;
            Context application = MdmApplication.getInstance().getApplicationContext();
            return application.getString(resId, arguments.getName());
        }
    }

    private Uri buildUri(String... url) {
        return Uri.parse(apiClient.buildUrl(url));
    }

    @Override public long getLength() {
        return -1;
    }

    @Override public File getFile() {
        return file;
    }

    @Override public Uri getUri() {
        return uri;
    }

    @Override public String getName() { return title; }
}
