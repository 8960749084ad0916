/*
 * Lazily creates one preferences DataStore per delegate and returns that same store for every
 * Context that reads the property. The file comes from name via getPreferencesFile, and the
 * optional corruption handler, migrations and scope reach the factory only on that first creation.
 */
package app.datastore3

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.datastore.DataStoreCorruptionHandler
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: DataStoreCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private val lock = Any()

    @Volatile
    private var instance: DataStore<Preferences>? = null

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DataStore<Preferences> {
        // After the first read, calls return the volatile field without locking; the recheck
        // inside the lock stops a thread that waited on it from building a second store.
        return instance ?: synchronized(lock) {
            if (instance == null) {
                val applicationContext = thisRef.applicationContext
                instance = PreferenceDataStoreFactory.create(
                    corruptionHandler = corruptionHandler?.let { ReplaceFileCorruptionHandler(it.produceNewData) },
                    migrations = produceMigrations(applicationContext),
                    scope = scope
                ) {
                    applicationContext.getPreferencesFile(name)
                }
            }
            instance!!
        }
    }

}
