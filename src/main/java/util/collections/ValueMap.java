package util.collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Map carrying the KMappedMarker tag and adding resolve.
 */
interface ValueMap
    extends Map, KMappedMarker {
    Object resolve(Object result)
          ;
}
