package services

import android.content.Intent
import android.os.IBinder
import app.sse.OtaUpdateReceiver
import com.misalia.relution.model.policies.AndroidScheduledOtaUpdateConfigurationService
import javax.inject.Inject

/**
 * Started by the alarm of [AndroidScheduledOtaUpdateConfigurationService] at the scheduled time:
 * the configuration service sets the next alarm and hands the OS update to the device.
 */
class ScheduledOtaUpdateService : OtaUpdateReceiver() {

    @Inject
    lateinit var otaUpdateConfigurationService: AndroidScheduledOtaUpdateConfigurationService

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        otaUpdateConfigurationService.doWork { stopSelf(startId) }
        return START_NOT_STICKY
    }
}
