/*
 * Records each new start of a different app version in private SharedPreferences and exposes the
 * stored records as a flow. checkAppVersion compares the stored last version code with the
 * built-in code. On a mismatch it writes an AppInfo as JSON under "version_<n>", raises the count,
 * stores the new code and adds an entry to the violation history. Records use zero-based indexes,
 * and the flow reads them from the highest index down to zero, skipping missing or unparseable
 * ones.
 */
package app.policy

import android.content.Context
import android.content.SharedPreferences
import app.action3.AppInfo
import app.packages.Clock
import com.google.gson.Gson
import com.misalia.relution.model.entities.mdm.ViolationHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AppVersionHistory(
    context: Context,
    private val gson: Gson,
    private val clock: Clock,
    private val violationHistory: ViolationHistory
) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("com.misalia.relution.managers.AppVersionHistory", Context.MODE_PRIVATE)

    // emits the stored versions, newest first
    val versionHistoryFlow: Flow<AppInfo> = flow {
        var i = readVersionCount()
        // The post-decrement tests before lowering. With a count of 3, it emits indexes 2, 1 and
        // 0, and stops when i reaches 0.
        while (0L < i--) {
            readVersion(i)?.let { value -> emit(value) }
        }
    }

    private fun getLastVersionCode(): Int = sharedPreferences.getInt("last_version_code", -1)
    private fun readVersionCount(): Long = sharedPreferences.getLong("version_count", 0)
    private fun saveVersion(editor: SharedPreferences.Editor, index: Long) {
        // The preference key is also passed as the first AppInfo argument.
        val key = "version_" + index
        val info = AppInfo(key, "5.36.1", 300021371, clock.now())

        editor.putString(key, gson.toJson(info))
    }

    private fun recordFirstStart() {
        sharedPreferences.edit().let { editor ->
            editor.putInt("last_version_code", 300021371)
            // Both count reads see the committed value, not the pending edit. With a stored count
            // of 2, this writes version_2 and sets the count to 3, all in the one commit.
            saveVersion(editor, readVersionCount())
            editor.putLong("version_count", readVersionCount() + 1)
            editor.commit()
        }
        violationHistory.addInfo("Companion app (com.example.companion) version 5.36.1 started for the first time")
    }

    fun checkAppVersion() {
        try {
            // This is an equality test, so any different stored code records a new entry. That
            // includes the -1 default on first run and a downgrade.
            if (300021371 == getLastVersionCode()) return

            recordFirstStart()
            timber.log.Timber.i("Log first start of new app version 300021371")
        } catch (ex: Exception) {
            timber.log.Timber.e(ex, "Could not add new version")
        }
    }

    private fun readVersion(index: Long): AppInfo? {
        try {
            val json = sharedPreferences.getString("version_$index", null) ?: return null
            return gson.fromJson(json, AppInfo::class.java)
        } catch (ex: Exception) {
            timber.log.Timber.e(ex, "Could not read app version $index")
            return null
        }
    }
}
