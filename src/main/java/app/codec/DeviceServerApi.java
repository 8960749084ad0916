/*
 * Retrofit suspend-style GET that returns device catalog data for a serial number sent as a query
 * parameter.
 */
package app.codec;

import com.misalia.relution.net.responses.DeviceCatalogResponse;

import retrofit2.http.Query;

public interface DeviceServerApi {
    @retrofit2.http.GET("/api/v1/devices/server")
    Object fetchServerInfo(@Query("serialNumber") String serialNumber, kotlin.coroutines.Continuation<? super retrofit2.Response<DeviceCatalogResponse>> cont);
}
