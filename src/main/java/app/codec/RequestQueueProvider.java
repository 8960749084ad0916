/*
 * Each get() builds a new RecordingRequestQueue from the context provider and a
 * NetworkStatsReporter provider, so every call also creates and starts a new Volley queue.
 */
package app.codec;

import app.action3.NetworkStatsReporter;

import android.content.Context;

import javax.inject.Provider;

// Creates RecordingRequestQueue instances from the providers of its dependencies.

public final class RequestQueueProvider implements Provider {

    private final javax.inject.Provider contextProvider;
    /**
     * This provider must supply a NetworkStatsReporter, or the cast in get fails.
     */
    private final javax.inject.Provider interceptorProvider;

    public RequestQueueProvider(javax.inject.Provider context, javax.inject.Provider interceptor) {
        this.contextProvider = context;
        this.interceptorProvider = interceptor;
    }

    public static RequestQueueProvider create(javax.inject.Provider context, javax.inject.Provider interceptor) {
        return new RequestQueueProvider(context, interceptor);
    }

    public static RecordingRequestQueue createRecordingQueue(Context context, NetworkStatsReporter interceptor) {
        return new RecordingRequestQueue(context, interceptor);
    }

    @Override
    public RecordingRequestQueue get() {
        return createRecordingQueue(
                (Context) this.contextProvider.get(),
                (NetworkStatsReporter) this.interceptorProvider.get()
        );
    }

}
