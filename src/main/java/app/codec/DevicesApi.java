package app.codec;

/**
 * Retrofit API for the devices resource, as used during enrollment.
 */
public interface DevicesApi {
}
