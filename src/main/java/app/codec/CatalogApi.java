package app.codec;

/**
 * Retrofit API of the device catalog service; NetworkModule builds it on its own base URL.
 */
public interface CatalogApi {
}
