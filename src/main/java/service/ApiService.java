package service;

/**
 * Retrofit API created from the shared Retrofit instance.
 */
public interface ApiService {
}
