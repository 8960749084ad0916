package app.sse

import android.content.Context
import android.content.Intent
import base.BaseService

abstract class OtaUpdateReceiver : BaseService() {
    companion object {
        /**
         * Explicit intent that carries the OTA_UPDATE action and is addressed to
         * OtaUpdateReceiver.
         */
        fun createIntent(context: Context): Intent {
            return Intent("com.misalia.relution.OTA_UPDATE").setClass(context, OtaUpdateReceiver::class.java)
        }
    }
}
