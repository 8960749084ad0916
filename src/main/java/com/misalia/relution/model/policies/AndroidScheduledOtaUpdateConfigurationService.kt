/*
 * Schedules a recurring firmware update with AlarmManager and reports how it went as policy
 * compliance. Enabling works out the next matching weekday and time from the configuration and
 * sets a wake-up alarm that may fire while the device is idle; disabling cancels that alarm.
 * doWork re-arms the alarm for the following slot, then asks DeviceStorageApi to update the
 * firmware and stores any failure. checkCompliance reads that stored failure, along with the
 * unsupported messages collected when enabling or disabling fails.
 */
package com.misalia.relution.model.policies

import util.cut
import app.action3.Entity2
import app.action3.AndroidScheduledOtaUpdateConfiguration as OtaUpdateConfiguration
import model.WeekDay
import app.auth.SecurityStorage
import app.database.AppDatabase
import app.packages.Clock
import app.policy.DeviceStorageApi
import app.res.ResourceIds
import app.sse.OtaUpdateReceiver as ScheduledOtaUpdateService
import app.policy.CoroutineScopes as CoroutineManager
import com.misalia.relution.model.UnsupportedException
import com.misalia.relution.model.entities.mdm.ViolationBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger2
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Manages the Ota Update configuration.
 */
class AndroidScheduledOtaUpdateConfigurationService(
    private val context: Context,
    sessionHolder: SecurityStorage,
    appDatabase: AppDatabase,
    private val coroutineManager: CoroutineManager,
    private val alarmManager: AlarmManager,
    private val clock: Clock,
    private val smartboardManager: DeviceStorageApi,
) : AbstractPolicyService(sessionHolder, appDatabase), CoroutineScope by coroutineManager.createScope() {

    var androidScheduledOtaUpdateConfiguration: OtaUpdateConfiguration? = null
    private var lastUpdateException: Throwable? = null
    private val unsupportedRestrictions: MutableList<String> = ArrayList()

    /**
     * Null when there is no configuration, it is disabled, or days, time or zone are empty or
     * blank, and reschedule then cancels the alarm. LocalTime.parse and ZoneId.of throw on
     * malformed text, and the exception reaches doEnable's Result or doWork's catch.
     */
    private val nextDateTime: ZonedDateTime?
        get() = with(androidScheduledOtaUpdateConfiguration) {
            if (this == null || !enabled || updateDays.isEmpty() || updateTime.isBlank() || timeZoneId.isBlank()) {
                null
            } else {
                getNextDateTime(updateDays, LocalTime.parse(updateTime), ZoneId.of(timeZoneId))
            }
        }

    override fun getViolationType(): String = "OTHER"

    override fun getUuid(): String? = androidScheduledOtaUpdateConfiguration?.uuid

    override fun getExplanation(): Int = ResourceIds.scheduled_ota_update_explanation

    override fun getName(): String = getName(*arrayOf<Any?>())

    override fun getNameResId(): Int = ResourceIds.scheduled_ota_update_name

    override fun getDescription(): String = getString(ResourceIds.scheduled_ota_update_name)

    override fun isEnabled(): Boolean = androidScheduledOtaUpdateConfiguration?.enabled ?: false

    override fun isMergeable(entity: Entity2): Boolean = true

    /**
     * Besides the base rule, this reports a transition whenever the current state status is
     * "ENABLED".
     */
    override fun willTransition(code: Int): Boolean {
        return super.willTransition(code) || state.status == "ENABLED"
    }

    /**
     * A failed firmware update takes precedence and is only a notice with no notification.
     * Otherwise, compatibility level 0 marks the policy as not compatible, with the collected
     * messages cut to 100 characters.
     */
    override fun checkCompliance(builder: ViolationBuilder?) {
        val lastUpdateException = lastUpdateException
        if (lastUpdateException != null) {
            builder?.setStatus("NOTICE")
            builder?.setReason(lastUpdateException.message.takeUnless { it.isNullOrBlank() } ?: "OTA update failed.")
            builder?.setShowNotification(false)
        } else {
            if (compatibilityLevel == 0) {
                builder?.setNotCompatible()
                builder?.setReason(REASON_UNSUPPORTED, unsupportedRestrictions.joinToString().cut(100))
            } else {
                builder?.resolve(REASON_RESOLVED)
            }
        }
    }

    override fun checkCompliance(): String = REASON_RESOLVED

    /**
     * Runs on this service's own coroutine scope, so the callback fires later. A failure first
     * records any UnsupportedException message for checkCompliance.
     */
    override fun doDisable(callback: ConfigurationCallback?) {
        launch {
            val result = doDisable()
            result
                .onSuccess { callback?.success() }
                .onFailure {
                    updateRestrictions(it)
                    callback?.failure(it)
                }
        }
    }

    /**
     * Same flow as doDisable, so an unsupported error reported here also shows up in the
     * compliance reason.
     */
    override fun doEnable(callback: ConfigurationCallback?) {
        launch {
            val result = doEnable()
            result
                .onSuccess { callback?.success() }
                .onFailure {
                    updateRestrictions(it)
                    callback?.failure(it)
                }
        }
    }

    override fun doEnforce(callback: ConfigurationCallback?, context: Context) {
        callback?.success()
    }

    /**
     * Perform an OtaUpdateConfiguration.
     */
    fun doWork(callback: Runnable) {
        launch {
            try {
                if (isEnabled()) {
                    // Rescheduling before the update keeps the next alarm set even if
                    // updateFirmware throws. Such an exception is logged, and the callback still
                    // runs in finally.
                    reschedule()
                    doWork()
                }
            } catch (e: Exception) {
                Logger2.error(e)
            } finally {
                callback.run()
            }
        }
    }

    private suspend fun doWork() {
        val result = smartboardManager.updateFirmware()
        // A successful update clears the stored exception, so a later compliance check resolves
        // the earlier notice.
        lastUpdateException = result.exceptionOrNull()
        checkCompliance()
    }

    companion object {
        const val REASON_RESOLVED: String = "OTA update configuration is resolved."
        const val REASON_UNSUPPORTED: String = "OTA update configuration is not supported."
    }

    private fun getNextDateTime(
        daysOfWeek: Set<WeekDay>,
        time: LocalTime?,
        zoneId: ZoneId?,
    ): ZonedDateTime? {
        if (daysOfWeek.isEmpty()) {
            return null
        }
        
        // Example with days {WEDNESDAY} and time 09:00, checked on Monday at 10:00 in the zone.
        // Monday 09:00 is before now, so it moves to Tuesday 09:00. Tuesday is not listed, so it
        // moves to Wednesday 09:00. An exact match with now also moves a day ahead, so the alarm
        // is never set for the present moment. WeekDay.valueOf throws if a java.time day name has
        // no matching constant.
        val now = Instant.ofEpochMilli(clock.now()).atZone(zoneId)
        var dateTime = now.with(time)
        if (dateTime.isBefore(now) || dateTime == now) {
            dateTime = dateTime.plusDays(1)
        }
        while (!daysOfWeek.contains(WeekDay.valueOf(dateTime.dayOfWeek.name))) {
            dateTime = dateTime.plusDays(1)
        }
        
        return dateTime
    }

    private fun reschedule() {
        val nextDate = nextDateTime
        if (nextDate != null) {
            // The same intent and request code 0 are used here and in unschedule, so both refer to
            // one PendingIntent. Setting an alarm with it replaces any earlier alarm, and
            // FLAG_UPDATE_CURRENT refreshes its extras.
            val pendingIntentToRun = ScheduledOtaUpdateService.createIntent(context)
            val pendingIntent = PendingIntent.getForegroundService(
                context,
                0,
                pendingIntentToRun,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextDate.toInstant().toEpochMilli(), pendingIntent)
        } else {
            unschedule()
        }
    }

    private fun unschedule(): PendingIntent? {
        val pendingServiceIntent: Intent = ScheduledOtaUpdateService.createIntent(context)
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, and then nothing is
        // cancelled.
        val pendingIntent = PendingIntent.getForegroundService(
            context,
            0,
            pendingServiceIntent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        )
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
        }
        return pendingIntent
    }

    /**
     * Only an UnsupportedException replaces the list, keeping just its latest message. Other
     * errors leave the list as it was.
     */
    private fun updateRestrictions(e: Throwable?) {
        if (e is UnsupportedException) {
            unsupportedRestrictions.clear()
            e.message?.let {
                unsupportedRestrictions.add(it)
            }
        }
    }

    /**
     * Exceptions are turned into a Result so that doEnable(callback) can pass them to the callback
     * instead of failing inside the coroutine.
     */
    private fun doEnable(): Result<Unit> {
        return try {
            reschedule()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun doDisable(): Result<Unit> {
        return try {
            unschedule()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
