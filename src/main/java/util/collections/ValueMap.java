package util.collections;

import java.util.Map;

import markers.MappedMarker;

/**
 * Map carrying the MappedMarker tag and adding resolve.
 */
interface ValueMap
    extends Map, MappedMarker {
    Object resolve(Object result)
          ;
}
