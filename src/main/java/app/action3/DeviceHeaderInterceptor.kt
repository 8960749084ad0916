package app.action3

import app.auth.SecurityStorage

/**
 * Appends the device authorization headers to all calls going through to the server.
 * @param sessionHolder The source of the authorization headers.
 */
class DeviceHeaderInterceptor (private val sessionHolder: SecurityStorage) : K3.w_2 {
    override fun a(chain: K3.w_2.a_2): K3.D_2 {
        val builder = chain.a().i()
        val fullCredential = sessionHolder.loadCredentials()
        // Each header is added only when the stored credential holds that field, so a partially
        // registered device sends only what it has.
        if (fullCredential.hasDeviceUuid()) {
            val value = fullCredential.deviceUuid
            builder.a("Relution-Device-Uuid", value)
        }
        if (fullCredential.hasDeviceToken()) {
            val value = fullCredential.deviceToken
            builder.a("Relution-Device-Key", value)
        }
        if (fullCredential.hasDeviceTokenId()) {
            val value = fullCredential.deviceTokenId
            builder.a("Relution-Device-Key-Identifier", value)
        }
        // The built request carries the extra headers and goes down the chain in place of the
        // original.
        return chain.b(builder.b())
    }
}
