/*
 * Null-tolerant helpers that end a callback with a failure: a null listener is ignored, a
 * TaskListener gets an aborted result with a null first argument, and a ResponseCallback gets an
 * empty VolleyError.
 */
package app.packages;

import com.android.volley.VolleyError;

import com.misalia.threading.BackgroundTask.TaskListener;
import com.misalia.threading.TaskResult;

import app.request.RelutionRequest;

public abstract class Callbacks {
    public static void notifyFailure(TaskListener callbacks) {
        if (callbacks == null) {
            return;
        }

        callbacks.onFailure(null, TaskResult.aborted());
    }

    public static void notifyError(RelutionRequest.ResponseCallback callbacks) {
        if (callbacks == null) {
            return;
        }

        callbacks.onErrorResponse(new VolleyError());
    }
}
