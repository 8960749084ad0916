/*
 * Each create method starts a fresh OkHttpClient.Builder, sets the Cache it is given, adds zero,
 * one or two interceptors in a fixed order, and builds the client. The variants differ only in
 * which interceptors they add, the level passed to applyLogging, and their timeouts.
 * createCallFactory wraps any of these clients for server-sent events.
 */
package app.di2;

import app.action3.BaseUrlInterceptor;
import app.action3.DeviceHeaderInterceptor;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSources;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor.Level;
import java.util.concurrent.TimeUnit;

/**
 * Builds OkHttpClient variants that share one cache and differ in interceptors and timeouts.
 */
public class HttpClientFactory {
    OkHttpClient createBaseClient(BaseUrlInterceptor baseUrlInterceptor, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Setting the same Cache object on every variant makes them all read and write one
        // response store.
        builder.cache(cache);
        applyLogging(builder, Level.BODY);
        return builder.build();
    }

    OkHttpClient createPlainClient(BaseUrlInterceptor baseUrlInterceptor, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.cache(cache);
        builder.addInterceptor(baseUrlInterceptor);
        applyLogging(builder, Level.BODY);
        return builder.build();
    }

    OkHttpClient createAuthClient(DeviceHeaderInterceptor deviceHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.cache(cache);
        // OkHttp runs application interceptors in the order they are added, so the device header
        // interceptor sees each request before the base URL interceptor does.
        builder.addInterceptor(deviceHeaderInterceptor);
        builder.addInterceptor(baseUrlInterceptor);
        applyLogging(builder, Level.BODY);
        return builder.build();
    }

    OkHttpClient createLongTimeoutClient(DeviceHeaderInterceptor deviceHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.cache(cache);
        builder.addInterceptor(deviceHeaderInterceptor);
        builder.addInterceptor(baseUrlInterceptor);
        applyLogging(builder, Level.HEADERS);
        // Connect and read waits are each capped at ten minutes.
        builder.connectTimeout(10, TimeUnit.MINUTES);
        builder.readTimeout(10, TimeUnit.MINUTES);
        // In OkHttp a zero timeout means no timeout, so writes and whole calls on this client
        // never time out.
        builder.writeTimeout(0, TimeUnit.MINUTES);
        builder.callTimeout(0, TimeUnit.MINUTES);
        return builder.build();
    }

    EventSource.Factory createCallFactory(OkHttpClient client) {
        // EventSources.createFactory returns a factory whose event sources run on the given
        // client, so they carry that client's interceptors and timeouts.
        return EventSources.createFactory(client);
    }

    // Does nothing; no logging is attached to the client.
    private static void applyLogging(OkHttpClient.Builder builder, Level logLevel) {
    }
}
