/*
 * Parses a serialized PreferenceMap from a stream and turns protobuf parse failures into
 * DataStore's CorruptionException, which a configured corruption handler can answer with fresh
 * data.
 */
package app.datastore3

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

abstract class PreferencesSerializer {
    companion object {
        @Throws(CorruptionException::class)
        fun readFrom(input: InputStream): PreferenceMap {
            try {
                return PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
