package app.di2;

import app.action3.BaseUrlInterceptor;
import app.action3.DeviceHeaderInterceptor;
import eventsource.EventSource;
import eventsource.EventSources;
import http.HttpCache;
import http.HttpClient;
import logging.LogLevel;
import java.util.concurrent.TimeUnit;

/**
 * Builds HttpClient variants that share one cache and differ in interceptors and timeouts.
 */
public class HttpClientFactory {
    /**
     * The base URL interceptor is accepted but never added, so this client sends requests as
     * built.
     */
    HttpClient createBaseClient(BaseUrlInterceptor baseUrlInterceptor, HttpCache cache) {
        HttpClient.Builder builder = new HttpClient.Builder();

        builder.cache(cache);
        applyLogging(builder, LogLevel.BODY);
        return builder.build();
    }

    /**
     * Adds only the base URL interceptor, with no device headers.
     */
    HttpClient createPlainClient(BaseUrlInterceptor baseUrlInterceptor, HttpCache cache) {
        HttpClient.Builder builder = new HttpClient.Builder();

        builder.cache(cache);
        builder.addInterceptor(baseUrlInterceptor);
        applyLogging(builder, LogLevel.BODY);
        return builder.build();
    }

    /**
     * Device headers are added before the base URL interceptor, so they run first in the chain.
     */
    HttpClient createAuthClient(DeviceHeaderInterceptor deviceHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor, HttpCache cache) {
        HttpClient.Builder builder = new HttpClient.Builder();

        builder.cache(cache);
        builder.addInterceptor(deviceHeaderInterceptor);
        builder.addInterceptor(baseUrlInterceptor);
        applyLogging(builder, LogLevel.BODY);
        return builder.build();
    }

    /**
     * Same interceptors as createAuthClient, with logging requested at headers level and long
     * timeouts.
     */
    HttpClient createLongTimeoutClient(DeviceHeaderInterceptor deviceHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor, HttpCache cache) {
        HttpClient.Builder builder = new HttpClient.Builder();

        builder.cache(cache);
        builder.addInterceptor(deviceHeaderInterceptor);
        builder.addInterceptor(baseUrlInterceptor);
        applyLogging(builder, LogLevel.HEADERS);
        // Connect and read may each wait up to 10 minutes.
        builder.connectTimeout(10, TimeUnit.MINUTES);
        builder.readTimeout(10, TimeUnit.MINUTES);
        // Zero disables the limit, so writes and whole calls have no timeout.
        builder.writeTimeout(0, TimeUnit.MINUTES);
        builder.callTimeout(0, TimeUnit.MINUTES);
        return builder.build();
    }

    /**
     * Event source factory built on the given client, so it inherits that client's cache and
     * interceptors.
     */
    EventSource.EventSourceFactory createCallFactory(HttpClient client) {
        return EventSources.create(client);
    }

    // Does nothing; no logging is attached to the client.
    private static void applyLogging(HttpClient.Builder builder, LogLevel logLevel) {
    }
}
