package app.policy.install;

import android.content.Context;

import app.install.NativeInstallTask;

import com.misalia.relution.model.entities.app.AppVersionModel;

import java.io.File;

/**
 * Installs the APK of a store app version (silently on an enterprise-ready device, otherwise
 * through the system installer). The notifications name the app as the store does.
 */
public class ApkInstaller extends NativeInstallTask {

    private final AppVersionModel version;

    public ApkInstaller(Context context, AppVersionModel version) {
        super(context);
        this.version = version;
    }

    @Override
    protected String readLabel(File file) {
        return version.getName() != null ? version.getName().toString() : super.readLabel(file);
    }
}
