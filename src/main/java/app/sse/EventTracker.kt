/*
 * Stores a "last execution" timestamp for each key in shared preferences, with Long.MIN_VALUE
 * meaning the key was never recorded. Instance methods use the app's "<package>_preferences" file
 * and the injected clock. The companion helpers use the application's global preferences and
 * editor with the system wall-clock time. isWithin compares the stored time against an allowed
 * span, and recordIfAbsent writes a key's timestamp only the first time.
 */
package app.sse

import android.content.Context
import androidx.core.content.edit
import logging.Logger2 as Logger
import app.packages.Clock
import app.time.TimeDiff
import app.time.format
import com.misalia.relution.MdmApplication
import java.util.concurrent.TimeUnit

class EventTracker(private val context: Context, private val clock: Clock) {

    /**
     * Looked up again on each access instead of being cached.
     */
    private val preferences
        get() = this.context.getSharedPreferences(
            context.packageName + "_preferences",
            Context.MODE_PRIVATE
        )

    fun getLastExecution(key: String): Long {
        return preferences.getLong(key, Long.MIN_VALUE)
    }

    /**
     * Reads the previous value before overwriting it. For example, the first call for a key
     * returns the pair (Long.MIN_VALUE, now).
     */
    fun updateLastExecution(key: String): Pair<Long, Long> {
        val now = this.clock.now()

        val last = this.getLastExecution(key)

        this.preferences.edit {
            putLong(key, now)
        }

        Logger.tree.info("Last execution date for %s set to %s, was %s", key, now.format(), last.format())

        return last to now
    }

    companion object {
        private fun saveTimestamp(key: String, timestamp: Long) {
            Logger.tree.info("Last execution date for %s set to %s", key, timestamp.format())

            val editor = MdmApplication.getEditor()

            editor.putLong(key, timestamp)
            // apply persists asynchronously, so nothing waits for the disk write.
            editor.apply()
        }

        @JvmStatic
        fun getLastExecutionTime(key: String): Long {
            return MdmApplication.getPreferences().getLong(key, Long.MIN_VALUE)
        }

        @JvmStatic
        fun recordIfAbsent(key: String) {
            // An existing timestamp is kept; only a key with no entry gets the current time.
            if (!MdmApplication.getPreferences().contains(key)) {
                this.markExecuted(key)
            }
        }

        @JvmStatic
        fun isWithin(key: String, expected: Long, timeUnit: TimeUnit): Boolean {
            val past = System.currentTimeMillis()

            // For example, 5 with MINUTES gives 300000 ms; the result is true when the measured
            // difference is at most that.
            val delta = timeUnit.toMillis(expected)

            val diff = TimeDiff.between(past, this.getLastExecutionTime(key))

            return diff <= delta
        }

        @JvmStatic
        fun markExecuted(key: String) {
            System.currentTimeMillis().let {
                this.saveTimestamp(key, it)
            }
        }
    }
}
