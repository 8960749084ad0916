package app.action.factory;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.misalia.relution.services.AlertWorker;

/**
 * Creates AlertWorker instances from the context and parameters that WorkManager supplies.
 */
public interface AlertWorkerFactory {
    AlertWorker createAlertWorker(Context context, WorkerParameters workerParameters);
}
