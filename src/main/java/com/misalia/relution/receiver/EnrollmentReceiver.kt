/*
 * Routes the two timer enrollment broadcasts to the kiosk session: one starts auto-enrollment with
 * the intent's extras, and the other asks for the enrollment type.
 */
package com.misalia.relution.receiver

import android.content.Context
import android.content.Intent
import base.BaseReceiver
import javax.inject.Inject
import app.packages.IntentFormatter
import app.action3.KioskSession
import timber.log.Timber

class EnrollmentReceiver : BaseReceiver() {

  @Inject
  lateinit var kioskSession: KioskSession

  override fun onReceive(context: Context, intent: Intent) {
    super.onReceive(context, intent)
    Timber.i("EnrollmentReceiver.onReceive(%s)", IntentFormatter.formatIntent(intent))

    // Any other action is logged above and otherwise ignored.
    when (intent.action) {

      "com.misalia.relution.services.Timer.ACTION_AUTO_ENROLLMENT" -> {
        val extras = intent.extras
        if (extras != null) {
          // The extras are required to start the auto-enrollment; with no extras the broadcast is
          // only logged.
          kioskSession.startAutoEnrollment(extras)
        } else {
          Timber.w("ACTION_AUTO_ENROLLMENT but extras is null")
        }
      }

      "com.misalia.relution.services.Timer.ACTION_DEVICE_CATALOG_AUTO_ENROLLMENT" -> {
        // This path needs no extras.
        kioskSession.requestEnrollmentType()
      }
    }
  }
}
