package app.action3

import java.net.URL

/**
 * Rewrites the base domain and port of the server in the request URL.
 * <p>
 * The host is replaced on every request; the port only when it is at least 1.
 */
class BaseUrlInterceptor : okhttp3.Interceptor {
    /** Host that replaces the host of each request. */
    private var baseScheme = "https"
    private var baseHost: String? = null
    /** Port that replaces the port of each request, when at least 1. */
    private var basePort = 0

    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        var request = chain.request()

        val host = baseHost
        if (host != null) {
            var url: okhttp3.HttpUrl
            // URL.port returns -1 when no port is given, so the request keeps its own port in that
            // case.
            if (basePort >= 1) {
                url = request.url.newBuilder().scheme(baseScheme).host(host).port(basePort).build()
            } else {
                url = request.url.newBuilder().scheme(baseScheme).host(host).build()
            }
            // Only the URL is swapped. The method, headers and body come from the original
            // request.
            request = request.newBuilder().url(url).build()
        }

        return chain.proceed(request)
    }

    /**
     * Sets the base URL to use when communicating with the server.
     * @param value The base URL to use when communicating with the server.
     */
    fun setBaseUrl(value: String?) {
        // A null value leaves the current base scheme, host and port unchanged.
        if (value == null) return

        try {
            val baseURL = URL(value)
            baseScheme = baseURL.protocol
            baseHost = baseURL.host
            basePort = baseURL.port
        } catch (e: Exception) {
            timber.log.Timber.e(e, "Unable to set base url")
        }
    }
}
