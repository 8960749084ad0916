/*
 * Builds the Retrofit instances, service interfaces and OkHttp cache for the network layer. Each
 * Retrofit uses Gson conversion, CallAdapterFactories and a fixed base URL on the given client.
 * The service methods either turn a supplied Retrofit into an interface or, for the catalog, build
 * their own Retrofit first.
 */
package app.di2;

import android.content.Context;
import app.codec.CatalogApi;
import app.codec.DeviceApi;
import com.google.gson.Gson;
import service.ApiService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import calladapter.CallAdapterFactories;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import storage.ByteFormatter;

public class NetworkModule {

    /**
     * Each call returns a new Retrofit, so services created from separate calls do not share one.
     */
    Retrofit provideRetrofit(Gson gson, OkHttpClient client) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CallAdapterFactories.create())
                .baseUrl("https://live.example/")
                .client(client)
                .build();
    }

    Retrofit provideLiveRetrofit(Gson gson, OkHttpClient client) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CallAdapterFactories.create())
                .baseUrl("https://live.example/")
                .client(client)
                .build();
    }

    Cache provideHttpCache(Context context) {
        // The byte size comes from ByteFormatter.IEC applied to fixed arguments; Cache uses it as
        // the limit above which it evicts entries.
        long cacheSize = ByteFormatter.IEC.convertToUnit(10.0, 2);
        return new Cache(context.getCacheDir(), cacheSize);
    }

    DeviceApi provideDeviceApi(Retrofit retrofit) {
        return retrofit.create(DeviceApi.class);
    }

    ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    /**
     * This method builds its own Retrofit with a separate base URL and returns only the interface,
     * so that Retrofit is never exposed for reuse.
     */
    CatalogApi provideCatalogApi(Gson gson, OkHttpClient client) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CallAdapterFactories.create())
                .baseUrl("https://device-catalog.example")
                .client(client)
                .build()
                .create(CatalogApi.class);
    }
}
