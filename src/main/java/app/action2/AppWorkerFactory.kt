/*
 * Builds WorkManager workers for five worker classes by matching the requested class name and
 * handing construction to the injected factory for that class, along with the context and
 * parameters. The factories are held for the life of this object, and calls share no other state.
 * A name that matches none of the five yields null.
 */
package app.action2

import app.action.factory.ActionWorkerFactory
import app.action.factory.AlertWorkerFactory
import app.action.factory.RepeatingSseWorkerFactory
import app.action.factory.RepeatingActionWorkerFactory
import app.action.factory.SseWorkerFactory

import android.content.Context

import androidx.work.WorkerParameters
import androidx.work.ListenableWorker

import com.misalia.relution.services.ActionWorker
import com.misalia.relution.services.AlertWorker
import com.misalia.relution.services.RepeatingActionWorker
import com.misalia.relution.services.RepeatingSseWorker
import com.misalia.relution.services.SseWorker

import androidx.work.WorkerFactory

class AppWorkerFactory(
    private val actionWorkerFactory: ActionWorkerFactory,
    private val alertWorkerFactory: AlertWorkerFactory,
    private val sseWorkerFactory: SseWorkerFactory,
    private val repeatingSseWorkerFactory: RepeatingSseWorkerFactory,
    private val repeatingActionWorkerFactory: RepeatingActionWorkerFactory) : WorkerFactory() {

    override fun createWorker(
        context: Context,
        workerClassName: String,
        workerParameters: WorkerParameters): ListenableWorker? {
        // Keys are fully qualified Java class names, so a worker class that is renamed or moved no
        // longer matches a name stored by work scheduled earlier, and it falls to the null branch,
        // which tells WorkManager this factory does not handle that class.
        return when (workerClassName) {
            ActionWorker::class.java.name -> actionWorkerFactory.createActionWorker(context, workerParameters)
            AlertWorker::class.java.name -> alertWorkerFactory.createAlertWorker(context, workerParameters)
            RepeatingActionWorker::class.java.name -> repeatingActionWorkerFactory.createRepeatingActionWorker(context, workerParameters)
            SseWorker::class.java.name -> sseWorkerFactory.createSseWorker(context, workerParameters)
            RepeatingSseWorker::class.java.name -> repeatingSseWorkerFactory.createRepeatingSseWorker(context, workerParameters)
            else -> null
        }
    }
}
