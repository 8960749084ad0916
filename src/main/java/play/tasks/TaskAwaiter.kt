/*
 * Suspends a coroutine until a Play services Task finishes, then returns its result or throws its
 * exception. A finished task is read at once; otherwise a completion listener, run on the
 * completing thread, resumes the coroutine.
 */
package play.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> await(task: Task<T>): T{
    return awaitTask(task, null)
}

private suspend fun <T> awaitTask(task: Task<T>, cancellationTokenSource: CancellationTokenSource?): T{
    // Checked first, so an already finished task returns without suspending or registering a
    // listener.
    if(task.isComplete){
        val exception = task.exception
        if(exception != null) throw exception
        if(task.isCanceled) throw CancellationException("Task $task was cancelled normally.")

        val result = task.result
        return result
    }

    return suspendCancellableCoroutine { continuation ->
        task.addOnCompleteListener(DirectExecutor) {
            val exception = it.exception
            if(exception != null){
                continuation.resumeWithException(exception)
                return@addOnCompleteListener
            }

            if(it.isCanceled){
                // A cancelled task cancels the continuation, so the waiting coroutine gets a
                // CancellationException.
                continuation.cancel()
            } else {
                val result = it.result
                continuation.resume(result)
            }
        }

        // await passes null, so this branch applies only when a token source is supplied;
        // cancelling the coroutine then cancels the token.
        cancellationTokenSource?.let{
            cancellationTokenSource ->
            continuation.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }
}

/** Runs the completion listener on the thread that completes the task. */
private object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
