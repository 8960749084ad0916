package app.action3

import app.auth.SecurityStorage

/**
 * Appends the device authorization headers to all calls going through to the server.
 * @param sessionHolder The source of the authorization headers.
 */
class DeviceHeaderInterceptor (private val sessionHolder: SecurityStorage) : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        val builder = chain.request().newBuilder()
        val fullCredential = sessionHolder.loadCredentials()
        // Each header is added only when the stored credential holds that field, so a partially
        // registered device sends only what it has.
        if (fullCredential.hasDeviceUuid()) {
            val value = fullCredential.deviceUuid
            builder.addHeader("Relution-Device-Uuid", value)
        }
        if (fullCredential.hasDeviceToken()) {
            val value = fullCredential.deviceToken
            builder.addHeader("Relution-Device-Key", value)
        }
        if (fullCredential.hasDeviceTokenId()) {
            val value = fullCredential.deviceTokenId
            builder.addHeader("Relution-Device-Key-Identifier", value)
        }
        // The built request carries the extra headers and goes down the chain in place of the
        // original.
        return chain.proceed(builder.build())
    }
}
