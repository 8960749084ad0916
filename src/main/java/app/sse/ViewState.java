package app.sse;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.auth.SecurityStorage;

import com.misalia.relution.services.SseWorker;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates the SSE workers: the worker's context and parameters come from WorkManager, its services
 * from the graph.
 */
public class ViewState {

    private final Provider<SseHandler> sseHandlerProvider;
    private final Provider<SecurityStorage> sessionHolderProvider;

    @Inject
    public ViewState(Provider<SseHandler> sseHandlerProvider, Provider<SecurityStorage> sessionHolderProvider) {
        this.sseHandlerProvider = sseHandlerProvider;
        this.sessionHolderProvider = sessionHolderProvider;
    }

    public SseWorker create(Context context, WorkerParameters workerParameters) {
        return new SseWorker(context, workerParameters, sseHandlerProvider.get(), sessionHolderProvider.get());
    }
}
