package app.codec;

/**
 * Retrofit API for device calls, created from the shared Retrofit instance.
 */
public interface DeviceApi {
}
