package app.sse

import android.content.Context
import android.content.Intent
import base.BaseService
import services.ScheduledOtaUpdateService

abstract class OtaUpdateReceiver : BaseService() {
    companion object {
        /**
         * Explicit intent that carries the OTA_UPDATE action and is addressed to
         * ScheduledOtaUpdateService.
         */
        fun createIntent(context: Context): Intent {
            return Intent("com.misalia.relution.OTA_UPDATE").setClass(context, ScheduledOtaUpdateService::class.java)
        }
    }
}
