/*
 * Answers a DataStore CorruptionException by returning whatever produceNewData builds from it.
 */
package app.datastore

import androidx.datastore.core.CorruptionException

class DataStoreCorruptionHandler<T>(
    val produceNewData: (CorruptionException) -> T,
) {
    suspend fun handleCorruption(exception: CorruptionException): T {
        return produceNewData(exception)
    }
}
