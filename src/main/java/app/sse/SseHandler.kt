/*
 * Keeps one server-sent-events connection to the device action endpoint and triggers action
 * fetches when it opens or delivers an event. connect stores the new source in an atomic
 * reference. Each callback first checks that its source is the stored one, so late callbacks from
 * a replaced source are cancelled and ignored. Closure or failure clears the reference only
 * through compare-and-set and schedules a reconnect on the IO scope, with failures backing off
 * linearly via retryCount.
 */
package app.sse

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import app.policy.ActionHandler
import app.policy.CoroutineScopes
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

class SseHandler constructor(
    private val coroutineManager: CoroutineScopes,
    private val actionManager: ActionHandler,
    private val eventSourceFactory: EventSource.Factory
) : EventSourceListener() {

    @Volatile
    private var retryCount = 0
    /**
     * Holds the pending debounced fetch, and only restartFetchLoop replaces it.
     */
    private var reconnectJob: Job? = null
    private val eventSource = AtomicReference<EventSource?>(null)

    private fun isCurrentSource(source: EventSource): Boolean {
        if (eventSource.get() != source) {
            Timber.w("SSE connection unexpected!")
            source.cancel()
            return false
        }
        return true
    }

    /**
     * Cancelling the previous job means a burst of events within the random 0 to 15 s wait ends in
     * a single fetch.
     */
    private fun restartFetchLoop() {
        reconnectJob?.cancel()
        reconnectJob = coroutineManager.ioScope.launch {
            delay(Random.nextLong(0L, 15000L))
            Timber.i("Fetching new action from server")
            actionManager.fetchActions()
        }
    }

    // Applies a random jitter of up to 15 s and caps the delay at 15 minutes.
    private fun scheduleReconnect(l: Long) {
        // With l = 90000 the result lies between 75001 and 105000 ms, and any l above 915000
        // always yields 900000.
        val delay = (l - Random.nextLong(-15000L, 15000L)).coerceAtMost(900000L)
        Timber.i("SSE reconnect:$retryCount: delay = $delay")
        // This job is not stored, and connect returns early if a source was set before it runs.
        coroutineManager.ioScope.launch {
            delay(delay)
            connect()
        }
    }

    private fun resetRetryCount() {
        retryCount = 0
    }

    override fun onOpen(eventSource: EventSource, response: Response) {
        if (isCurrentSource(eventSource)) {
            resetRetryCount()
            Timber.i("SSE connection to server opened")
            restartFetchLoop()
        }
        super.onOpen(eventSource, response)
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        if (isCurrentSource(eventSource)) {
            Timber.d("Sse handler received event.")
            restartFetchLoop()
        }
        super.onEvent(eventSource, id, type, data)
    }

    override fun onClosed(eventSource: EventSource) {
        if (this.eventSource.compareAndSet(eventSource, null)) {
            Timber.i("SSE connection to server was gracefully closed")
            scheduleReconnect(255000L)
        }
        super.onClosed(eventSource)
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        if (this.eventSource.compareAndSet(eventSource, null)) {
            Timber.e("SSE connection error: ${t}")
            retryCount++
            val delay = (retryCount.toLong() * 30000)
            scheduleReconnect(delay)
        }
        super.onFailure(eventSource, t, response)
    }

    fun cancelEventSource() {
        try {
            eventSource.getAndSet(null)?.cancel()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun connect() {
        if (isConnected()) {
            Timber.d("SSE already connected")
            return
        }
        try {
            // Both Accept values are sent, since addHeader appends rather than replacing.
            val request = Request.Builder()
                .url("https://sse.server.example/api/device/v1/currentDevice/action/notify")
                .header("Accept", "application/json; q=0.5")
                .addHeader("Accept", "text/event-stream")
                .build()
            eventSource.set(eventSourceFactory.newEventSource(request, this))
            Timber.i("Started SSE handler service")
        } catch (e: Exception) {
            Timber.e("Failed to start SSE handler service: $e")
        }
    }

    fun isConnected(): Boolean {
        // True as soon as a source is stored, before onOpen confirms the connection.
        return eventSource.get() != null
    }
}
