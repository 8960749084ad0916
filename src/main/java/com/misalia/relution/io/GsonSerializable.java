package com.misalia.relution.io;

/**
 * Marker interface for all models that need to be serializable by GSON.
 */
public interface GsonSerializable {
}
