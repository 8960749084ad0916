package app.action.factory;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.misalia.relution.services.RepeatingActionWorker;

/**
 * Creates RepeatingActionWorker instances from the context and parameters that WorkManager supplies.
 */
public interface RepeatingActionWorkerFactory {
    RepeatingActionWorker createRepeatingActionWorker(Context context, WorkerParameters workerParameters);
}
