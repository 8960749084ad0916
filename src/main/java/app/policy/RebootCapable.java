package app.policy;

/**
 * Marker interface that adds no members to DeviceStorageApi.
 */
public interface RebootCapable extends DeviceStorageApi {
}
