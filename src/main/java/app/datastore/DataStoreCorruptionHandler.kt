package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Replaces corrupt data with whatever produceNewData builds from the corruption exception.
 */
class DataStoreCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T,
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(exception: CorruptionException): T {
        return produceNewData(exception)
    }
}
