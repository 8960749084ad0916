/*
 * Satisfies the SseWorkerFactory contract by delegating to a ViewState: createProvider wraps a new
 * adapter through ProviderFactory.create, and createSseWorker passes the context and worker
 * parameters to ViewState.create and returns its worker.
 */
package app.action.factory;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.misalia.relution.services.SseWorker;

import javax.inject.Provider;
import inject.ProviderFactory;
import app.sse.ViewState;

public final class SseWorkerProvider implements SseWorkerFactory {
    /**
     * Despite its name, this holds the ViewState whose create builds each worker.
     */
    private final ViewState workerCreator;

    SseWorkerProvider(ViewState viewState) {
        this.workerCreator = viewState;
    }

    public static Provider createProvider(ViewState viewState) {
        return ProviderFactory.create(new SseWorkerProvider(viewState));
    }

    @Override
    public SseWorker createSseWorker(Context context, WorkerParameters workerParameters) {
        return this.workerCreator.create(context, workerParameters);
    }
}
