package app.codec;

import app.action3.NetworkStatsReporter;

import android.content.Context;

import app.di.Provider;
import app.inject.DependencyProvider;

// Creates RecordingRequestQueue instances from the providers of its dependencies.

public final class RequestQueueProvider implements Provider {

    /**
     * The second provider must yield a NetworkStatsReporter, not an interceptor, despite its name.
     */
    private final DependencyProvider contextProvider;
    private final DependencyProvider interceptorProvider;

    public RequestQueueProvider(DependencyProvider context, DependencyProvider interceptor) {
        this.contextProvider = context;
        this.interceptorProvider = interceptor;
    }

    public static RequestQueueProvider create(DependencyProvider context, DependencyProvider interceptor) {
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
