package app.action.factory;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.misalia.relution.services.ActionWorker;

/**
 * Creates ActionWorker instances from the context and parameters that WorkManager supplies.
 */
public interface ActionWorkerFactory {
    ActionWorker createActionWorker(Context context, WorkerParameters workerParameters);
}
