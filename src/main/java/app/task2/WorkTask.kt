/*
 * Wraps a lambda as a BackgroundTask whose execute returns that lambda's TaskResult; the companion
 * builds a task whose work yields an aborted result carrying a given tag.
 */
package app.task2

import com.misalia.threading.BackgroundTask
import com.misalia.threading.BackgroundTask.TaskListener
import com.misalia.threading.TaskResult

class WorkTask(
    resultListener: TaskListener<Any?>,
    private val work: () -> TaskResult
) : BackgroundTask(resultListener) {
    override fun execute(): TaskResult {
        return work()
    }

    companion object Factory {
        fun createCancelled(
            resultListener: TaskListener<Any?>,
            tag: Any?
        ): WorkTask {
            // The listener passes through unchanged; only the work differs from a normal task.
            return WorkTask(resultListener, CancelledWork(tag))
        }

        // Work that only yields a cancelled result carrying the given tag.
        private class CancelledWork(val tag: Any?) : () -> TaskResult {
            override fun invoke(): TaskResult {
                return TaskResult.abortedWith(tag)
            }
        }
    }
}
