/*
 * Looks up the store entry for a fixed package name, keeps its latest version in versionLiveData
 * and compares it with the installed one on request. Separately, it mirrors AppVersionEvent posts
 * from the EventBus into statusLiveData. The registration made at construction is removed in
 * onCleared, so the bus does not keep this subscriber past the ViewModel's life.
 */
package app.di3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.SecurityStorage
import app.events.AppVersionEvent
import app.policy.AppInstallService
import app.policy.StoreApplicationManager
import com.misalia.relution.model.entities.StoreData
import com.misalia.relution.model.entities.app.AppVersionModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AppUpdateViewModel(
    private val eventBus: EventBus,
    private val storeApplicationManager: StoreApplicationManager,
    private val appInstallService: AppInstallService,
    private val sessionHolder: SecurityStorage
) : ViewModel() {

    /**
     * This is a getter, so it reads versionLiveData when accessed; a plain initializer here would
     * run before versionLiveData is set and would hold null.
     */
    val versionData: LiveData<AppVersionModel?> get() = versionLiveData

    private val versionLiveData = MutableLiveData<AppVersionModel?>()

    val statusData: LiveData<AppVersionEvent> get() = statusLiveData

    private val statusLiveData = MutableLiveData<AppVersionEvent>()

    /**
     * Read once at construction, whereas readDeviceUuid reloads the credentials on each call.
     */
    private val deviceUuid = sessionHolder.loadCredentials().deviceUuid

    init {
        eventBus.register(this)
    }

    override fun onCleared() {
        eventBus.unregister(this)
        super.onCleared()
    }

    fun readDeviceUuid(): String {
        return sessionHolder.loadCredentials().deviceUuid
    }

    fun getDeviceUuid2(): String? {
        return deviceUuid
    }

    @Suppress("SameParameterValue")
    fun checkStore(checkForce: Boolean) {
        storeApplicationManager.enqueue(StoreCallback(), checkForce)
    }

    fun isUpdateAvailable(): Boolean {
        // A null value, from no load yet or a store error, yields false.
        return versionData.value?.let {
            return appInstallService.isNewerVersion(it)
        } ?: false
    }

    @Subscribe
    fun onVersionEvent(versionEvent: AppVersionEvent) {
        // Assigning value requires the main thread, so events must be delivered on it.
        statusLiveData.value = versionEvent
    }

    private inner class StoreCallback : StoreApplicationManager.Listener {

        /**
         * A null listing, no matching app or no latest version leaves the previous value in place.
         */
        override fun onStoreLoaded(manager: StoreApplicationManager, data: StoreData?) {
            val app = data?.getAppByPackageName("com.misalia.relution.heinekingmedia")
            app?.let { appModel ->
                appInstallService.getLatestVersion(appModel)?.let { versionModel ->
                    versionLiveData.value = versionModel
                }
            }
        }

        override fun onError(manager: StoreApplicationManager, exception: Throwable?) {
            // Null makes isUpdateAvailable return false until a later load succeeds.
            versionLiveData.value = null
        }

        override fun onCleared(manager: StoreApplicationManager) {
            // nothing to do
        }

    }

}
