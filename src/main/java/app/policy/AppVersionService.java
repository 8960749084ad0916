/*
 * Specialises AppInstaller so that the installer created for an app version is an
 * AppStoreInstallTask wired to the event bus; every other constructor dependency goes straight to
 * the superclass.
 */
package app.policy;

import android.content.Context;

import app.action3.KioskActivityHost;
import app.auth.CredentialsProvider;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import org.greenrobot.eventbus.EventBus;
import app.files.AppDirectories;
import app.install.AppStoreInstallTask;
import app.install.InstallNotifier;

import com.misalia.relution.model.entities.app.AppVersionModel;

public class AppVersionService extends AppInstaller {
    private final Context context4;
    private final EventBus versionDataProvider;

    public AppVersionService(Context context, KioskActivityHost kioskActivityHost, StoreApplicationManager storeApplicationManager, CredentialsProvider credentialsProvider, AppDownloadManager appDownloadManager, AppDirectories appDirectories, EventBus eventBus, NetworkManager networkMonitor, DevicePolicyHelper devicePolicyHelper, RelutionRequestFactory relutionRequestFactory, SecurityStorage securityStorage) {
        super(context, kioskActivityHost, storeApplicationManager, credentialsProvider, appDownloadManager, appDirectories, networkMonitor, devicePolicyHelper, relutionRequestFactory, securityStorage);
        this.context4 = context;
        this.versionDataProvider = eventBus;
    }

    /**
     * Uses the context passed to this call rather than the one stored at construction, so the
     * caller decides which context the task holds. Every task created here shares the same event
     * bus instance.
     */
    @Override
    public InstallNotifier createInstaller(Context context, AppVersionModel appVersionModel) {
        return new AppStoreInstallTask(context, appVersionModel, this.versionDataProvider);
    }
}
