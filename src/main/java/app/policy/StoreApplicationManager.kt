/*
 * Loads and holds the store catalog. onDispatch checks the session and asks the category loader
 * for categories, with this class as the callback. onCategories then loads store data through a
 * StoreDataLoader: from the server via StoreDownloadTask when online, or from the cached
 * applications.json when offline. Downloaded data is cached before use, and cached data is rebuilt
 * with the current categories, permissions and locale. Either way storeData is set and
 * finish(null) completes the dispatch, while every failure ends with finish(error). storeData is
 * null until a load succeeds, and again after stop().
 */
package app.policy

import app.policy.download.StoreDownloadTask
import logging.Logger2 as Log2
import credentials.CredentialsHolder as Permissions
import app.codec.RelutionRequestFactory as RequestFactory
import app.auth.CredentialsProvider as PermissionHolder
import app.auth.SecurityStorage as SessionHolder
import util.DateFormatter as TimeFormat
import com.android.volley.NetworkError
import com.android.volley.RequestQueue
import com.misalia.relution.model.entities.StoreData
import com.misalia.relution.model.entities.Versions
import com.misalia.relution.model.entities.app.AppModel
import com.misalia.relution.model.entities.app.AppVersionModel
import com.misalia.relution.model.entities.app.CategoryModel as Category
import com.misalia.threading.BackgroundTask
import com.misalia.threading.TaskResult
import com.misalia.threading.TaskScheduler
import storage.KeyValueStore

class StoreApplicationManager(
    private val requestQueue: RequestQueue,
    private val sessionHolder: SessionHolder,
    private val permissionHolder: PermissionHolder,
    private val categoryManager: CategoryLoader,
    private val cache: KeyValueStore,
    private val pendingRequestService: DeviceStateUseCase,
    private val runnableQueue: TaskScheduler,
    private val networkManager: NetworkManager,
    private val requestFactory: RequestFactory,
) : CallbackDispatcher(), CategoryLoader.CategoryCallback {
    interface Listener {
        fun onStoreLoaded(manager: StoreApplicationManager, storeData: StoreData?)
        fun onCleared(manager: StoreApplicationManager)
        fun onError(manager: StoreApplicationManager, error: Throwable?)
    }

    private var storeData: StoreData? = null

    /**
     * When nothing is loaded, this returns an empty Versions for the session locale instead of
     * null.
     */
    val releases: Versions
        get() = storeData?.getReleaseList() ?: Versions.getEmptyVersions(sessionHolder.loadCredentials().getLocale())

    /**
     * Without loaded data this returns a new StoreData for the session locale, which the manager
     * does not keep.
     */
    val storeDataOrNew: StoreData
        get() = storeData ?: StoreData(sessionHolder.loadCredentials().getLocale())

    fun getVersionByUuid(uuid: String?): AppVersionModel? {
        return storeData?.getVersionByUuid(uuid)
    }

    /**
     * The dispatcher hooks map like this: error delivers onError, discarded delivers onStoreLoaded
     * with the current data, and ready delivers onCleared.
     */
    override fun onItemError(listener: Any, error: Throwable?) {
        (listener as Listener).onError(this, error)
    }

    override fun onItemDiscarded(listener: Any) {
        (listener as Listener).onStoreLoaded(this, storeData)
    }

    override fun onItemReady(listener: Any) {
        (listener as Listener).onCleared(this)
    }

    override fun onError(error: Throwable) {
        finish(error)
    }

    private inner class StoreDataLoader(
        private val permissions: Permissions,
        private val categories: List<Category>,
    ) : BackgroundTask.TaskListener<StoreData>, KeyValueStore.Callback {

        override fun onSuccess(task: BackgroundTask?, value: StoreData?) {
            storeLocalCopy(task, value)
        }

        override fun onFailure(task: BackgroundTask?, result: TaskResult?) {
            finish(result!!.error)
        }

        /**
         * Results from the cache arrive here; a null value ends the load with a NetworkError.
         */
        override fun onResult(value: Any?) {
            handleLoaded(value as StoreData?)
        }

        /**
         * Rebuilds cached data with the categories and permissions captured when the loader was
         * created, plus the current session locale; null passes through unchanged.
         */
        override fun map(value: Any?): Any? {
            return withPermissions(value as StoreData?)
        }

        fun handleLoaded(data: StoreData?) {
            if (data != null) {
                onStoreDataReady(data)
            } else {
                finish(NetworkError())
            }
        }

        fun withPermissions(data: StoreData?): StoreData? {
            if (data != null) {
                return StoreData(
                    data,
                    categories,
                    permissions,
                    sessionHolder.loadCredentials().getLocale()
                )
            }
            return null
        }

        private fun onStoreDataReady(data: StoreData?) {
            Log2.debug(
                "Store apps loaded (source: %s, age: %s)",
                if (data != null) data.getSource() else null,
                TimeFormat.formatAge(if (data != null) data.getCreationDate() else 0L)
            )
            storeData = data
            finish(null)
        }

        /**
         * Downloaded data gets the session locale and is saved under the same key the offline path
         * reads, so a later offline dispatch loads this copy.
         */
        fun storeLocalCopy(task: BackgroundTask?, data: StoreData?) {
            data!!.setLocale(sessionHolder.loadCredentials().getLocale())
            cache.save("applications.json", data)
            onStoreDataReady(data)
        }
    }


    /**
     * Category loading is stopped and storeData cleared before the dispatcher's own stop, so the
     * getters fall back to empty or new results.
     */
    @Synchronized
    override fun stop() {
        categoryManager.stop()
        storeData = null
        super.stop()
    }

    public override fun onDispatch() {
        val session = sessionHolder.loadCredentials()
        if (session.hasEnrollment() || session.isLoggedIn()) {
            // Being offline only records a pending LOAD_STORE_APPS request. Categories are still
            // requested, and onCategories then falls back to the cache.
            if (!networkManager.isOnline()) {
                Log2.info("Device is offline, cannot load apps.")
                pendingRequestService.addPendingRequest("LOAD_STORE_APPS")
            }
            categoryManager.enqueue(this, true)
        } else {
            // Without enrollment or login, the dispatch ends with an IllegalAccessException.
            finish(IllegalAccessException("Unauthenticated"))
        }
    }

    override fun onCategories(categories: List<Category>) {
        val permissions = permissionHolder.getCredentials()
        val loader = StoreDataLoader(permissions, categories)
        if (networkManager.isOnline()) {
            val downloadTask = StoreDownloadTask(
                requestQueue,
                categories,
                permissions,
                requestFactory,
                loader,
                sessionHolder
            )
            runnableQueue.enqueue(downloadTask)
        } else {
            cache.load("applications.json", StoreData::class.java, loader)
        }
    }

    /**
     * Removes both the cached categories and the cached store file, then stop() drops the
     * in-memory data too.
     */
    fun clearStorage() {
        Log2.debug("Clear store application manager storage")
        categoryManager.clearCache()
        cache.remove("applications.json")
        stop()
    }

    fun getAppByUuid(uuid: String?): AppModel? {
        return storeData?.getAppByUuid(uuid)
    }
}
