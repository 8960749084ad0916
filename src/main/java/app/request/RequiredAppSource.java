/*
 * Download source for a required app; the URI is supplied by the caller and the package is stored
 * under the app UUID.
 */
package app.request;

import app.files.AppDirectories;

import android.net.Uri;

import com.misalia.relution.model.entities.mdm.RequiredApp;

import java.io.File;

public class RequiredAppSource implements DownloadSource {
    private final RequiredApp app;
    private final Uri uri;
    private final File file;

    public RequiredAppSource(AppDirectories directories, RequiredApp requiredApp, Uri uri) {
        this.app = requiredApp;
        this.uri = uri;
        this.file = directories.resolve(requiredApp.getAppUuid() + ".apk");
    }

    @Override public long getLength() {
        // Reports 0, not the -1 that AppDeploySource uses for an unknown length.
        return 0;
    }

    @Override public File getFile() {
        return file;
    }

    @Override public Uri getUri() {
        return uri;
    }

    @Override public String getName() {
        // Read from the app on each call rather than cached.
        return app.getDisplayName();
    }

}
