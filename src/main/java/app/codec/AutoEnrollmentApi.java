/*
 * Retrofit GET that fetches the auto-enrollment profile for a device serial; the Continuation
 * parameter makes it a Kotlin suspend call.
 */
package app.codec;

import com.misalia.relution.net.responses.AutoEnrollmentProfileResponse;

import retrofit2.http.Path;

public interface AutoEnrollmentApi {
    @retrofit2.http.GET("/api/v1/devices/deviceCatalog/profiles/serial/{serial}")
    Object getProfile(
            @Path("serial") String serial,
            kotlin.coroutines.Continuation<? super retrofit2.Response<AutoEnrollmentProfileResponse>> cont
    );
}
