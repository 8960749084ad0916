/*
 * Describes the download of an app version's package file, taking size, link and storage name from
 * the version's asset. Everything is computed in the constructor, and the getters only return the
 * stored values.
 */
package app.request;

import app.files.AppDirectories;

import android.net.Uri;
import android.text.TextUtils;

import app.codec.RelutionRequestFactory;

import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.app.Asset;

import java.io.File;

/**
 * Represents the necessary data to model an AppVersionModel download request.
 */
public class AppVersionSource implements DownloadSource {
    private final RelutionRequestFactory apiClient;
    private final AppVersionModel version;
    private final long length;
    private final Uri uri;
    private final String name;
    private final File file;

    public AppVersionSource(AppDirectories directories, final AppVersionModel version, RelutionRequestFactory apiClient) {

        Asset asset = version.getFile();
        // The check runs before any field is set, so a version whose asset is missing or has an
        // empty name never yields an instance.
        if (asset == null || TextUtils.isEmpty(asset.getName())) {
            throw new IllegalArgumentException("No file is associated with the" +
                    " specified version or" + " its name is null");
        }

        this.version = version;
        this.apiClient = apiClient;
        this.length = asset.getLength();
        // The asset link goes through the request factory, which builds the full URL before it is
        // parsed.
        this.uri = buildUri(asset.getLink());
        this.name = version.getName().toString();
        // The stored file is named by asset UUID.
        this.file = directories.resolve(asset.getUuid() + ".apk");
    }

    private Uri buildUri(String... url) {
        return Uri.parse(apiClient.buildUrl(url));
    }

    @Override public long getLength() {
        return length;
    }

    @Override public File getFile() {
        return file;
    }

    @Override public Uri getUri() {
        return uri;
    }

    @Override public String getName() {
        return name;
    }
}
