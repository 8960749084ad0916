package app.datastore3

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.datastore.DataStoreCorruptionHandler
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Returns a property delegate to access the preference DataStore as a [DataStore]<[Preferences]
 * >.
 * ```
 *  val Context.dataStore by preferenceDataStore(name = "settings")
 *
 *  // Consumer example:
 *  val exampleCounterFlow: Flow<Int> = context.dataStore.data.map { prefs ->
 *      prefs[intPreferencesKey("example_counter")]
 *  }
 *
 *  ```
 */
fun preferenceDataStore(
    name: String,
    corruptionHandler: DataStoreCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // The default scope is built on each call, so every delegate gets its own IO scope.
    // SupervisorJob keeps one failed child from cancelling the rest. The store itself is created
    // only when first read.
    return PreferenceDataStoreDelegate(
        name,
        corruptionHandler,
        produceMigrations,
        scope
    )
}
