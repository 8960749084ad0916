package app.files;

import android.content.Context;
import android.text.TextUtils;

import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.entities.app.AppVersionModel;

import java.io.File;

/**
 * Locates the app's own files. Downloaded files (APKs and other downloads) are kept directly in
 * the app's private files directory under their file name.
 */
public class AppDirectories {

    private final Context context;

    public AppDirectories(Context context) {
        this.context = context;
    }

    /**
     * The app's private files directory.
     */
    public File filesDir() {
        return context.getFilesDir();
    }

    /**
     * The file with this name in the files directory.
     */
    public File resolve(String name) {
        return new File(filesDir(), name);
    }

    public File getDownloadFile(String name) {
        return resolve(name);
    }

    /**
     * The downloaded APK of the version, named after its asset's UUID as the download source
     * names it.
     *
     * @throws IllegalArgumentException when the version has no file or the file has no name
     */
    public File getApkFile(AppVersionModel version) {
        Asset asset = version.getFile();
        if (asset == null || TextUtils.isEmpty(asset.getName())) {
            throw new IllegalArgumentException("No file is associated with the specified version or"
                    + " its name is null");
        }
        return resolve(asset.getUuid() + ".apk");
    }

    public File resolveFile(AppVersionModel version) {
        return getApkFile(version);
    }
}
