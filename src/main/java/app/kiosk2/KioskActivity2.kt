package app.kiosk2

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.action3.CacheEntry
import app.action3.KioskActivityHost
import app.action3.ResourceCache
import app.auth.SecurityListener
import app.auth.SecurityStorage
import app.codec.RelutionRequestFactory
import app.color.DisplayUtils
import app.database.AppDatabase
import app.events.AppVersionEvent
import app.events.ApkEvent
import app.events.PasscodeEvent
import app.events.PolicyEvent
import app.events.StatusEvent
import app.events.TaskEvent
import logging.Logger2
import app.navigation.Navigator
import app.packages.ImageUtils
import app.policy.ActionHandler
import app.policy.AppInstallService
import app.policy.AppInstaller
import app.policy.DeviceManager
import app.policy.DispatchTarget
import app.policy.StoreApplicationManager
import app.res.R
import app.status.VersionLabels
import util.IntentUtils
import com.misalia.relution.model.entities.StoreData
import com.misalia.relution.model.entities.User
import com.misalia.relution.services.AppBlocker
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.timer.MessageScheduler

/**
 * Base activity for kiosk screens: shows the background asset, reloads the kiosk
 * entries on events and shows debug information.
 */
abstract class KioskActivity2 : BaseActivity(), StoreApplicationManager.Listener, ResourceCache.CacheCallback,
    ImageLoadingListener, MessageScheduler.MessageListener, DispatchTarget.Listener {

    companion object {
        fun toUriString(file: File): String {
            // Uri.fromFile percent-encodes the path. Decoding it gives the form that
            // loadBackground compares with currentImageUri and that onLoadingComplete compares
            // with the loader's imageUri.
            val uri = Uri.fromFile(file)
            return Uri.decode(uri.toString())
        }
    }

    @JvmField
    var installer: AppInstaller? = null

    @JvmField
    var starter: AppInstallService? = null

    @JvmField
    var imageLoader: ResourceCache? = null

    @JvmField
    var appBlocker: AppBlocker? = null

    @JvmField
    var deviceInfo: RelutionRequestFactory? = null

    private var backgroundView: View? = null
    private var infoView: TextView? = null
    private var currentImageUri: String? = null

    @JvmField
    var kioskController: KioskActivityHost? = null

    @JvmField
    var entryRegistry: DispatchTarget? = null

    @JvmField
    var lockState: AppDatabase? = null

    @JvmField
    var navigator: Navigator? = null

    @JvmField
    var kioskAgent: ActionHandler? = null

    @JvmField
    var complianceChecker: DeviceManager? = null

    @JvmField
    var securityManager: SecurityStorage? = null

    @JvmField
    var securityPrompt: SecurityListener? = null

    @JvmField
    var appStore: StoreApplicationManager? = null

    /** Schedules delayed reloads of the kiosk entries. */
    private val handler: MessageScheduler = MessageScheduler(this)

    /**
     * Sticky events are removed as soon as they arrive, so a later registration does not handle
     * the same event again. Only type 1 reloads the background asset before the entries.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: PolicyEvent) {
        eventBus.removeStickyEvent(event)

        when (event.eventType) {
            1 -> run {
                loadAssetImage()
                reloadEntries(reattach = true)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ApkEvent) {
        eventBus.removeStickyEvent(event)

        when (event.eventType) {
            0 -> reloadEntries(reattach = true)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppVersionEvent) {
        eventBus.removeStickyEvent(event)

        when (event.eventType) {
            1,
            2,
            5 -> run { reloadEntries(reattach = true) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") passcodeEvent: PasscodeEvent) {
        reloadEntries(reattach = true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(statusEvent: StatusEvent) {
        if (statusEvent.eventType == 2) {
            checkExpiry()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(taskEvent: TaskEvent) {
        eventBus.removeStickyEvent(taskEvent)

        when (taskEvent.eventType) {
            // Type 0 does not reload right away. It goes through the scheduler, so bursts of these
            // events collapse into one reload.
            0 -> postDelayedReload()
            1,
            2,
            3 -> onInstallStatusChanged()
        }
    }

    private fun postDelayedReload() {
        // Cancelling first keeps at most one pending reload. Each new event restarts the 150 ms
        // delay instead of adding another message.
        handler.cancel()
        // The third argument becomes message.arg1, which onMessage turns into reattach. A value of
        // 0 means a delayed reload passes reattach = false.
        handler.scheduleDelayedWithArgs(150L, 1, 0)
    }

    /**
     * Called on the main thread when a task event reports a status change.
     */
    protected abstract fun onInstallStatusChanged()

    /**
     * Handles the kiosk actions of `intent`: exits the kiosk, runs the action
     * handler or opens an app version.
     *
     * @param intent The current intent.
     */
    private fun handleIntent(intent: Intent) {
        // Exiting the kiosk and running the action handler both require debug permission. Opening
        // a version does not.
        if (IntentUtils.hasAction(intent, "com.misalia.relution.model.constants.ACTION_EXIT_KIOSK") && User.isAllowedToDebug()) {
            kioskController?.dismissDialog()
            finish()
        } else if (IntentUtils.hasAction(intent, "com.misalia.relution.push.ACTION_ACTION") && User.isAllowedToDebug()) {
            lifecycleScope.launch {
                kioskAgent?.fetchActions()
            }
        } else if (IntentUtils.hasAction(intent, "com.misalia.relution.model.constants.ACTION_OPEN")) {
            openVersion(intent)
        }
    }

    private fun openVersion(intent: Intent) {
        // A missing extra gives a null uuid. The store lookup receives it unchanged, and a null
        // result is only logged.
        val uuid = intent.getStringExtra("com.misalia.relution.constants.EXTRA_VERSION_UUID")
        val version = appStore!!.getVersionByUuid(uuid)

        if (version == null) {
            Logger2.instance.warn("Version {%s} in the kiosk does not exist in the store.", uuid)
        } else {
            // States 1 and 3 go through the install service, state 2 goes through the installer,
            // and any other state does nothing.
            when (version.installationState) {
                1,
                3 -> starter!!.install(version)
                2 -> installer!!.install(version)
            }
        }
    }

    /**
     * Shows default background image.
     */
    private fun clearBackground() {
        // Resetting the URI makes the next successful cache callback load the image again, even if
        // it has the same file.
        currentImageUri = null
        backgroundView!!.setBackgroundResource(getPlaceholderBackground())
    }

    /**
     * Sets the background to `file` using a content loader if
     * the image file is new.
     *
     * @param file The image file.
     */
    private fun loadBackground(file: File) {
        val uri = toUriString(file)

        // A background that is already showing or loading is skipped, so repeated cache callbacks
        // do not restart the loader.
        if (uri != currentImageUri) {
            currentImageUri = uri

            ImageLoader.getInstance().loadImage(uri, this)
        }
    }

    /**
     * Shows debug information if [isDebugAllowed] is `true`.
     */
    private fun showDebugInfo() {
        if (!isDebugAllowed) {
            return
        }
        val session = securityManager!!.loadCredentials()
        val buffer = StringBuilder()
        buffer.append(VersionLabels.getVersionLabel(this))
        // The enrollment flag is always printed. The server address and version are only added
        // when it is true.
        buffer.append("; ").append(session.hasEnrollment())

        if (session.hasEnrollment()) {
            buffer.append('\n').append(deviceInfo!!.baseUrl)
            buffer.append("; ").append(deviceInfo!!.serverVersion.versionName)
        }

        val widthPx = DisplayUtils.getScreenWidthPx()
        val heightPx = DisplayUtils.getScreenHeightPx()

        @Suppress("SpellCheckingInspection")
        val text = buffer.append('\n').append(widthPx)
            .append(" × ").append(heightPx).append(" px")
            .append(", ").append(DisplayUtils.getDensityName())
            .append(", ").append(DisplayUtils.getScreenSizeName())
            .append('\n').append("").append(DisplayUtils.getScreenWidthDp())
            .append(" × ").append(DisplayUtils.getScreenHeightDp()).append(" dip, ").append(DisplayUtils.getDpi())
            .append(" dpi (").append(Resources.getSystem().displayMetrics.density).append(")").append('\n')
            .append("Scaled density: ").append(Resources.getSystem().displayMetrics.scaledDensity)

        infoView!!.text = text.toString()
        infoView!!.visibility = View.VISIBLE
    }

    /**
     * Reloads the entries if the credentials were refreshed within the last 12 hours,
     * else passes the credentials to the security listener.
     */
    private fun checkExpiry() {
        val session = securityManager!!.loadCredentials()

        // The entries are reloaded only when the credentials were refreshed and updated within the
        // last 12 hours. Otherwise the security listener decides what happens next.
        if (session.isRefreshed && session.isUpdatedWithin(12, TimeUnit.HOURS)) {
            reloadEntries(reattach = true)
        } else {
            securityPrompt!!.onCredentialsChanged(session)
        }
    }

    /**
     * Called when the background image has been loaded.
     */
    override fun onLoadingComplete(imageUri: String, view: View?, loadedBitmap: Bitmap?) {
        // Results for a URI that is no longer current are dropped. A slower, older load cannot
        // overwrite a newer background, and it cannot overwrite the background after onStop or
        // clearBackground has reset currentImageUri.
        if (imageUri == currentImageUri && loadedBitmap != null) {
            val bitmap = ImageUtils.cropToView(backgroundView!!, loadedBitmap)
            val drawable = BitmapDrawable(resources, bitmap)
            // The previous background is recycled only after the new bitmap has been cropped and
            // wrapped, just before it is replaced.
            recycleView(backgroundView!!)
            ViewCompat.setBackground(backgroundView!!, drawable)
        }
    }

    override fun onItemError(manager: DispatchTarget, error: Throwable?) {
        // Ignore
    }

    /**
     * Handles the delayed messages.
     *
     * @param handler The scheduler.
     * @param message The message.
     */
    override fun onMessage(handler: MessageScheduler, message: Message) {
        // Any non-zero arg1 means reattach = true. The only scheduled message passes 0.
        reloadEntries(message.arg1 != 0)
    }

    /**
     * Called if the loading of an image was cancelled.
     */
    override fun onLoadingCancelled(imageUri: String, view: View?) {
        // Ignore
    }

    /**
     * Called when the image loader starts loading an image.
     */
    override fun onLoadingStarted(imageUri: String, view: View?) {
        // Ignore
    }

    /**
     * Called if loading an image failed.
     *
     * @param imageUri The image URI.
     * @param view     Ignore.
     * @param failReason The error.
     */
    override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
        clearBackground()
    }

    /**
     * Triggered if the store data is loaded.
     */
    override fun onStoreLoaded(manager: StoreApplicationManager, data: StoreData?) {
        reloadEntries(reattach = false)
    }

    /**
     * Returns a placeholder background that is shown if no background image is set.
     */
    protected fun getPlaceholderBackground(): Int {
        return R.drawable.placeholder_image1
    }

    /**
     * Loads the background asset of the kiosk, or shows the placeholder if there is none.
     */
    protected open fun loadAssetImage() {
        val asset = kioskController?.asset

        if (asset == null) {
            clearBackground()
        } else {
            imageLoader!!.load(asset, this)
        }
    }

    /**
     * Returns `true` if the kiosk controller is in kiosk mode.
     *
     * @return `true` if the kiosk controller is in kiosk mode.
     */
    protected open fun hasEntries(): Boolean {
        return kioskController?.isKiosk == true
    }

    /**
     * Returns `true` if the user is allowed to debug.
     *
     * @return `true` if debugging is allowed for the user.
     */
    protected val isDebugAllowed: Boolean
        get() = User.isAllowedToDebug()

    /**
     * Called when a task event reports a status change.
     */

    /**
     * Cancels pending delayed reloads and enqueues this activity for reloading
     * the kiosk entries.
     *
     * @param reattach Passed on to the dispatcher.
     */
    /**
     * Loads the kiosk entries; entries loaded already are delivered without a reload.
     */
    protected fun loadKioskData() = reloadEntries(reattach = false)

    protected open fun reloadEntries(reattach: Boolean) {
        Logger2.instance.debug("reloadKioskEntries(%s)", reattach)

        // A direct reload supersedes a pending delayed one, so the entries are not enqueued twice.
        handler.cancel()
        entryRegistry!!.enqueue(this, reattach)
    }

    override fun onBackPressed() {
        // In kiosk mode, Back never leaves the activity. It reloads the entries and shows the
        // debug info instead.
        if (hasEntries()) {
            reloadEntries(reattach = true)
            showDebugInfo()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCached(entry: CacheEntry) {
        val asset = kioskController?.asset
        // The cache entry must match the current asset by key and still be valid for it. Callbacks
        // for other or stale assets are ignored.
        if (asset != null && entry.matchesKey(asset) && entry.isValidFor(asset)) {
            loadBackground(entry.file)
        }
    }

    override fun onCachingFailed(throwable: Throwable) {
        clearBackground()
    }

    override fun onDestroy() {
        backgroundView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        releaseView(backgroundView!!)
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        // The listener is removed right away so the asset is loaded once per attached layout,
        // after the background view has its size for center-cropping.
        backgroundView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

        super.onGlobalLayout()

        loadAssetImage()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onPause() {
        // Leaving the bus and the dispatch queue and cancelling pending reloads stops reloads from
        // reaching a paused activity.
        eventBus.unregister(this)
        entryRegistry!!.remove(this)
        handler.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this)

        // Blocking starts before the login check, so it is already active when the activity
        // redirects and finishes.
        appBlocker!!.startBlocking()

        // If login is needed, the activity navigates away and finishes. The return skips the
        // expiry check, the intent handling and the queue registration.
        if (lockState!!.needsLogin()) {
            navigator!!.navigateTo(this, 17)
            finish()
            return
        }

        checkExpiry()

        // getIntent returns the intent this activity was started with unless it has been replaced,
        // so the same action can be handled again on every resume.
        val intent = getIntent()

        handleIntent(intent)

        showDebugInfo()

        entryRegistry!!.markComplete(this)
    }

    override fun onStart() {
        super.onStart()

        loadAssetImage()
    }

    override fun onStop() {
        // The bitmap is released while the activity is stopped. Clearing the URI makes onStart
        // load the same asset again instead of skipping it.
        recycleView(backgroundView!!)
        currentImageUri = null
        super.onStop()
    }

    /**
     * Looks up the background and info views and checks the compliance.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        backgroundView = findViewById<View?>(R.id.background_view)
        // The layout listener is registered only when the layout has a background view. onDestroy
        // and onGlobalLayout still assume the view exists.
        backgroundView?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        infoView = findViewById<TextView?>(R.id.info_view)
        // The info view stays hidden until showDebugInfo fills it.
        infoView?.visibility = View.GONE

        // The compliance check runs each time a layout is set, after the views are looked up.
        complianceChecker!!.checkCompliance()
    }

    override fun onCleared(manager: StoreApplicationManager) {
        // Ignore
    }

    override fun onItemRemoved(manager: DispatchTarget) {
        // Ignore
    }

    /**
     * Triggered if the store data failed to load.
     */
    override fun onError(manager: StoreApplicationManager, error: Throwable?) {
        // A failed store load still reloads the entries, the same way a successful load does,
        // without reattaching.
        reloadEntries(reattach = false)
    }
}
