package app.policy;

/**
 * Marker interface that adds no members to DeviceActions.
 */
public interface RebootCapable extends DeviceActions {
}
