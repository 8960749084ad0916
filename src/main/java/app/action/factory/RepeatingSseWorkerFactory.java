package app.action.factory;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.misalia.relution.services.RepeatingSseWorker;

/**
 * Creates RepeatingSseWorker instances from the context and parameters that WorkManager supplies.
 */
public interface RepeatingSseWorkerFactory {
    RepeatingSseWorker createRepeatingSseWorker(Context context, WorkerParameters workerParameters);
}
