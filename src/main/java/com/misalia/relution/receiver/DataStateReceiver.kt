/*
 * Tracks how the device is connected and reacts when that changes. On each broadcast, the receiver
 * computes a state code: 0 none, 1 Wi-Fi, 2 mobile, 3 roaming without Wi-Fi, 4 roaming with Wi-Fi.
 * It compares this code with the last code stored in shared preferences, and does nothing when
 * they match. On a change it stores the new code, reports it to the device manager, resumes stored
 * actions when Wi-Fi is gained or roaming is left, and then compares live connectivity with a
 * stored flag. Regaining connectivity replays queued requests, and losing it posts a login-failed
 * event.
 */
package com.misalia.relution.receiver

import android.content.Context
import android.content.Intent
import base.BaseReceiver
import com.misalia.relution.MdmApplication
import com.misalia.relution.model.entities.common.PendingRequestEntry
import com.misalia.relution.model.policies.GcmServiceConfigurationService
import app.dao.PendingRequestDao
import app.events.AppEvent
import javax.inject.Inject
import app.policy.ActionHandler
import app.policy.DeviceEnrollmentManager
import app.policy.DeviceManager
import app.policy.NetworkManager
import app.policy.NetworkManager as NetworkStatus
import app.policy.StoreApplicationManager
import app.policy.ViolationHistorySender
import app.policy.ViolationSender
import app.action3.AppStateHolder
import timber.log.Timber

class DataStateReceiver : BaseReceiver() {

  /**
   * Used only after reconnection, to send the action states that were held back while offline.
   */
  @Inject
  @JvmField
  var appState: AppStateHolder? = null

  @Inject
  @JvmField
  var scheduler: StoreApplicationManager? = null

  @Inject
  @JvmField
  var policySender: DeviceManager? = null

  /**
   * Its stored actions are resumed on the two transitions that handleStateTransition recognises.
   */
  @Inject
  @JvmField
  var wifiResumeHandler: ActionHandler? = null

  @Inject
  @JvmField
  var deviceInfoSender: DeviceEnrollmentManager? = null

  @Inject
  @JvmField
  var violationSender: ViolationSender? = null

  @Inject
  @JvmField
  var violationHistorySender: ViolationHistorySender? = null

  /**
   * Read in full on every reconnection; this class never removes entries from it.
   */
  @Inject
  @JvmField
  var pendingRequests: PendingRequestDao? = null

  /**
   * Gives the live connectivity that is compared against the flag stored under
   * IS_NETWORK_CONNECTED.
   */
  @Inject
  @JvmField
  var networkState: NetworkManager? = null

  /**
   * Enforced on reconnection, and its uuid is attached to every network notice.
   */
  @Inject
  @JvmField
  var gcmConfiguration: GcmServiceConfigurationService? = null

  /**
   * Only a change of state code triggers work, so repeated broadcasts in the same state are
   * ignored. For example, a stored 2 and a current 1 lead to saving 1, setStatus(1) and resumed
   * stored actions.
   */
  override fun onReceive(context: Context, intent: Intent) {
    Timber.d("DataStateReceiver.onReceive(%s)", intent)
    super.onReceive(context, intent)

    // get last device state
    val lastDeviceState = getLastDeviceState()
    val deviceState = DataStateReceiver.deviceState

    // handle a device state change
    if (deviceState != lastDeviceState) {

      // save and log state change
      saveDeviceState(deviceState)
      Timber.i("Device state changed from %s to %s", lastDeviceState, deviceState)

      // pass the new device state on
      policySender!!.setStatus(deviceState)

      // mobile data -> Wi-fi
      handleStateTransition(lastDeviceState, deviceState)

      // Posted on every state change, whatever the transition.
      AppEvent.postCancelled()

      // handle a change of the network connection
      handleNetworkChange(context)
    }
  }

  /**
   * The branches are checked in order and only the first match runs. A move from 3 to 4 matches
   * both branches but resumes actions only once, through the Wi-Fi branch.
   */
  private fun handleStateTransition(from: Int, to: Int) {
    when {

      // connected to Wi-fi
      !isWifiState(from) && isWifiState(to) -> {
        Timber.d("Connected to Wi-Fi, resume pending actions")
        wifiResumeHandler!!.processStoredActions()
      }

      // left roaming state
      isRoamingState(from) && !isRoamingState(to) -> {
        Timber.d("Left roaming mode, resume pending actions")
        wifiResumeHandler!!.processStoredActions()
      }
    }
  }

  /**
   * The stored flag defaults to false, so the first check that finds a connection is treated as a
   * reconnection.
   */
  private fun handleNetworkChange(context: Context) {
    val isNetworkConnected = networkState!!.isConnected()
    if (isNetworkConnected != this.isNetworkConnected()) {

      // network status has changed -> post notice
      Timber.i("Network connection changed to %s", isNetworkConnected)
      // Also stores the time of the change, under STATE_CHANGED_DATE.
      saveNetworkState(isNetworkConnected)

      if (isNetworkConnected) {
        // resume pending requests if any
        resumePendingRequests(context)
      } else {
        AppEvent.postLoginFailed()
      }
      // network connected / disconnected
      AppEvent.postNotice(gcmConfiguration!!.uuid)
    }
  }

  /**
   * The order is fixed: GCM configuration, then pending action states, then each queued request,
   * then the login-completed event.
   */
  private fun resumePendingRequests(context: Context) {
    // enforce gcm configuration
    gcmConfiguration!!.enforce(null, context)

    // send the action states that waited for the connection
    appState!!.sendPending(true)

    // execute pending actions again
    Timber.i("Execute pending requests")
    // Each entry triggers its call, so several entries of one type repeat the same call.
    for (pendingRequest in pendingRequests!!.getAll()) {
      Timber.v("Execute %s", pendingRequest)
      executePendingRequest(pendingRequest)
    }

    AppEvent.postLoginCompleted()
  }

  private fun executePendingRequest(entry: PendingRequestEntry) {
    // Types not listed here are skipped silently. Both store-loading types only start the
    // scheduler.
    when (entry.type) {

      "POLICY_RETRIEVAL" -> {
        policySender!!.refreshPolicies()
      }

      "EXECUTED_POLICY_SENDER" -> {
        policySender!!.sendExecutedPolicy()
      }

      "DEVICE_INFO_SENDER" -> {
        // Device info is the only request that uses the entry's flags.
        deviceInfoSender!!.sendDeviceInfo(entry.flags,  null)
      }

      "VIOLATION_SENDER" -> {
        Timber.d("PendingRequestType.VIOLATION_SENDER")
        violationSender!!.sendViolations(false, null)
      }

      "VIOLATION_HISTORY_SENDER" -> {
        violationHistorySender!!.sendViolationHistory(false, null)
      }

      "LOAD_STORE_APPS", "LOAD_STORE_CATEGORIES" -> {
        scheduler!!.start()
      }
    }
  }

  private fun saveDeviceState(deviceState: Int) {
    val editor = MdmApplication.getEditor()
    editor.putInt(LAST_DEVICE_STATE, deviceState)
    // apply() writes asynchronously, but the in-memory preferences already hold the new value for
    // the next read.
    editor.apply()
  }

  private fun saveNetworkState(isNetworkConnected: Boolean) {
    val now = System.currentTimeMillis()
    val editor = MdmApplication.getEditor()
    editor.putBoolean(IS_NETWORK_CONNECTED, isNetworkConnected)
    editor.putLong(STATE_CHANGED_DATE, now)
    editor.apply()
  }

  private fun getLastDeviceState(): Int {
    return MdmApplication.getPreferences().getInt(LAST_DEVICE_STATE, 0)
  }

  private fun isNetworkConnected(): Boolean {
    return MdmApplication.getPreferences().getBoolean(IS_NETWORK_CONNECTED, false)
  }

  // 1: Wi-Fi, 4: roaming with Wi-Fi
  private fun isRoamingState(state: Int): Boolean {
    return state == 3
  }

  private fun isWifiState(state: Int): Boolean {
    // Codes 1 and 4 both count as Wi-Fi, so 4 to 1 is not treated as gaining Wi-Fi.
    return state == 1 || state == 4
  }

  companion object {

    private const val CLASS_NAME = "com.misalia.relution.receiver.DataStateReceiver"

    // "com.misalia.relution.receiver.DataStateReceiver.isNetworkConnected"
    private const val IS_NETWORK_CONNECTED = CLASS_NAME + ".isNetworkConnected"

    // "com.misalia.relution.receiver.DataStateReceiver.stateChangedDate"
    private const val STATE_CHANGED_DATE = CLASS_NAME + ".stateChangedDate"

    // "com.misalia.relution.receiver.DataStateReceiver.lastDeviceState"
    private const val LAST_DEVICE_STATE = CLASS_NAME + ".lastDeviceState"

    /**
     * The state is recomputed on each access and never cached.
     */
    @JvmStatic
    @get:Synchronized
    val deviceState: Int
      get() = DataStateReceiver.computeDeviceState()

    /**
     * The checks run in order: roaming with Wi-Fi yields 4 before the plain roaming and Wi-Fi
     * checks can apply. Mobile data gives 2 only when there is neither roaming nor Wi-Fi, and
     * otherwise the result is 0.
     */
    @Synchronized
    private fun computeDeviceState(): Int {

      val context = MdmApplication.getInstance()

      // roaming, Wi-Fi
      if (NetworkStatus.isRoaming(context) && NetworkManager.getInstance().isWifi) {
        return 4
      }

      // roaming, no Wi-Fi
      if (NetworkStatus.isRoaming(context)) {
        return 3
      }

      // no roaming, Wi-Fi
      if (NetworkManager.getInstance().isWifi) {
        return 1
      }

      // no roaming, mobile data
      if (NetworkManager.getInstance().isMobile) {
        return 2
      }

      // no connection
      return 0
    }
  }
}
