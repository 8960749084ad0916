/*
 * Wraps a Volley queue built from the given context. Adding, cancelling, starting, stopping and
 * sequence numbers are all forwarded to that delegate, and add also passes each request to the
 * stats reporter.
 */
package app.codec;

import app.action3.NetworkStatsReporter;
import com.android.volley.toolbox.Volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Request queue that delegates to a real queue created by
 * {@link Volley} and reports every added request to a
 * {@link NetworkStatsReporter} after it has been enqueued.
 */
public class RecordingRequestQueue extends RequestQueue {
    private final NetworkStatsReporter requestListener;
    private final RequestQueue delegateQueue;

    public RecordingRequestQueue(Context context, NetworkStatsReporter requestListener) {
        // The base queue gets no cache or network of its own; the overridden methods below use
        // delegateQueue instead.
        super(null, null);
        this.requestListener = requestListener;
        // Volley.newRequestQueue both builds and starts the queue, so requests run without a
        // separate call to start.
        this.delegateQueue = Volley.newRequestQueue(context);
    }

    @Override
    public Request add(Request request) {
        Request added = delegateQueue.add(request);
        // The request is logged only after the delegate has accepted it; if add throws, nothing is
        // logged.
        requestListener.logRequest(request);
        return added;
    }


    @Override
    public int getSequenceNumber() {
        return delegateQueue.getSequenceNumber();
    }


    @Override
    public void start() {
        delegateQueue.start();
    }

    @Override
    public void stop() {
        delegateQueue.stop();
    }

    @Override
    public void cancelAll(RequestQueue.RequestFilter filter) {
        delegateQueue.cancelAll(filter);
    }

    @Override
    public void cancelAll(Object tag) {
        delegateQueue.cancelAll(tag);
    }
}
