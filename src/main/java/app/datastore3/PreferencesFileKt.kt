/*
 * Maps a store name to its file in the datastore directory, e.g. settings becomes
 * settings.preferences_pb.
 */
package app.datastore3

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

internal fun Context.getPreferencesFile(name: String): File {
    return this.dataStoreFile("$name.preferences_pb")
}
