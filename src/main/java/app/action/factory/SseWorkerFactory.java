/*
 * Contract for creating an SseWorker from an Android Context and WorkManager WorkerParameters.
 */
package app.action.factory;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.misalia.relution.services.SseWorker;

public interface SseWorkerFactory {
    SseWorker createSseWorker(Context context, WorkerParameters workerParameters);
}
