/*
 * Extends the base app policy so that applying a restriction first starts uninstalling any app
 * that is marked for uninstall but not required. The base restriction is still applied afterwards.
 */
package app.action3

import android.content.Context
import app.dao.ManagedAppDao
import dagger.Lazy
import app.policy.DeviceManager
import app.policy.SettingsStore as SettingsCache
import app.uninstall.AppUninstaller
import com.misalia.relution.model.entities.app.AppRestriction
import com.misalia.relution.services.AppBlocker

class UninstallAwarePolicy(
    private val context: Context,
    appBlocker: AppBlocker,
    settingsManager: SettingsCache,
    managedAppDao: ManagedAppDao,
    lazyPolicyManager: Lazy<DeviceManager>
) : BaseAppPolicy(context, appBlocker, settingsManager, managedAppDao, lazyPolicyManager) {

    override suspend fun applyRestrictionAction(restriction: AppRestriction): Any? {
        // The uninstall is only started here; the base restriction step runs whatever the
        // uninstall result.
        if (!restriction.isRequired && restriction.isUninstall) {
            AppUninstaller.uninstallPackage(context, restriction.packageName)
        }
        return super.applyRestrictionAction(restriction)
    }
}
