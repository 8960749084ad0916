package app.codec;

/**
 * Retrofit API of the device catalog, as used during enrollment.
 */
public interface DeviceCatalogApi {
}
