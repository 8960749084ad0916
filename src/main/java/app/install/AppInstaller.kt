/*
 * Installs and removes Android packages through the platform PackageInstaller, and turns its
 * asynchronous status broadcasts into suspend results. Each operation registers a one-shot
 * receiver for an app-local action. It then starts the work with an IntentSender that broadcasts
 * that action back, and suspends until the receiver resumes the continuation with Success, Pending
 * or Failure. The launching entry points run on the injected default scope and report to deploy or
 * remove action callbacks, while the suspend entry points return the result directly. An install
 * streams the file into a session before committing it.
 */
package app.install

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Parcelable
import androidx.core.content.ContextCompat
import logging.Logger2
import app.packages.FileOpener
import app.packages.IntentFormatter
import app.policy.CoroutineScopes
import com.misalia.relution.model.actions.ActionResult
import com.misalia.relution.model.actions.AppDeployAction
import com.misalia.relution.model.actions.AppRemoveAction
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The class is its own CoroutineScope, delegating to the injected default scope, so every launch
 * below runs in that scope and shares its lifetime.
 */
open class AppInstaller(
	private val context: Context,
	private val packageInstaller: PackageInstaller,
	private val fileUtil: FileOpener,
	private val coroutineManager: CoroutineScopes,
) : CoroutineScope by coroutineManager.defaultScope {

	/**
	 * Result of one operation. Pending means a confirmation activity was started for the user, and
	 * the final outcome is not reported afterwards.
	 */
	sealed class InstallResult {
		object Success : InstallResult()
		object Pending : InstallResult()
		data class Failure(val throwable: Throwable?) : InstallResult()
	}

	/**
	 * Returns the receiver's result, but registration or session-writing errors are thrown rather
	 * than returned as Failure.
	 */
	suspend fun installSuspend(file: File, packageName: String): InstallResult {
		return  awaitInstall(file, packageName)
	}

	/**
	 * Returns at once, and the outcome reaches appDeployAction later from the launched coroutine.
	 * Thrown errors and Failure results both map to code 500. CancellationException is an
	 * Exception, so cancelling the scope also reports a 500 failure.
	 */
	fun deployApp(
		file: File,
		packageName: String,
		displayName: String,
		version: String?,
		appDeployAction: AppDeployAction
	) {
		launch {
			try {
				val inst = awaitInstall(file, packageName)
				when (inst) {
					is InstallResult.Success -> {
						appDeployAction.onResult(
							ActionResult.success("App %s (%s) installed in version %s (silent)", displayName, packageName, version)
						)
					}
					is InstallResult.Pending -> {
						appDeployAction.onResult(
							ActionResult.pending("Asked user to install %s (%s)", displayName, packageName)
						)
					}
					is InstallResult.Failure -> {
						appDeployAction.onResult(
							ActionResult.failure(500, inst.throwable)
						)
					}
				}
			} catch (e: Exception) {
				appDeployAction.onResult(ActionResult.failure(500, e)
				)
			}
		}
	}

	/**
	 * Results are discarded here: Pending and Failure are not reported, and only thrown exceptions
	 * are logged.
	 */
	fun uninstallPackage(packageName: String) {
		launch {
			try {
				awaitUninstall(packageName)
			} catch (e: Exception) {
				Logger2.report(e)
			}
		}
	}

	/**
	 * Uses the same result mapping as deployApp. awaitUninstall turns registration and uninstall
	 * errors into Failure instead of throwing, so the catch here mostly sees cancellation.
	 */
	fun uninstallWithCallback(packageName: String, appRemoveAction: AppRemoveAction): Unit {
		launch {
			try {
				when (val inst = awaitUninstall(packageName)) {
					is InstallResult.Success -> {
						appRemoveAction.onResult(
							ActionResult.success("Silent uninstallation of %s completed.", packageName)
						)
					}
					is InstallResult.Pending -> {
						appRemoveAction.onResult(
							ActionResult.pending("Asked user to install %s (%s)", packageName, "")
						)
					}
					is InstallResult.Failure -> {
							appRemoveAction.onResult(
								ActionResult.failure(500, inst.throwable)
							)
						}
					}


			} catch (e: Exception) {
				appRemoveAction.onResult(
					ActionResult.failure(500, e)
				)
			}
		}
	}


	suspend fun uninstallSuspend(packageName: String): InstallResult {
		return awaitUninstall(packageName)
	}


	/**
	 * The receiver is registered before installPackage commits the session, so a status broadcast
	 * sent right after the commit is not missed.
	 */
	private suspend fun awaitInstall(file: File, packageName: String): InstallResult = suspendCancellableCoroutine { cont ->
		val receiver = InstallReceiver(cont, packageName)

		try {
			// RECEIVER_NOT_EXPORTED keeps other apps from delivering this action. The status
			// broadcast still arrives because the PendingIntent is created by this app and targets
			// its own package.
			context.registerReceiver(receiver, IntentFilter(ACTION_INSTALL_COMPLETE), Context.RECEIVER_NOT_EXPORTED)
			Logger2.debug("registered receiver $packageName for $ACTION_INSTALL_COMPLETE")
		} catch (e: Exception) {
			Logger2.error(e, "failed to register receiver for $packageName")
			cont.resumeWithException(e)
		}

		// The receiver unregisters itself when its matching broadcast arrives, and here on
		// cancellation. Later broadcasts are ignored through its isActive check.
		cont.invokeOnCancellation { error ->
			try {
				context.unregisterReceiver(receiver)
			} catch (e: Exception) {
				// receiver not registered anymore
			}
		}

		// Any failure before or during commit unregisters the receiver and throws to the caller.
		// After a successful commit, the receiver alone resumes the continuation.
		try {
			installPackage(file, packageName)
		} catch (e: Exception) {
			try {
				context.unregisterReceiver(receiver)
			} catch (ignored: Exception) {
				// receiver not registered anymore
			}
			cont.resumeWithException(e)
		}
	}

	/**
	 * Mirrors awaitInstall, except that errors resume with InstallResult.Failure instead of an
	 * exception.
	 */
	private suspend fun awaitUninstall(packageName: String): InstallResult = suspendCancellableCoroutine { cont ->
		val receiver = UninstallReceiver(cont, packageName)

		try {
			context.registerReceiver(receiver, IntentFilter(ACTION_UNINSTALL_COMPLETE), Context.RECEIVER_NOT_EXPORTED)
		} catch (e: Exception) {
			Logger2.warning("failed to uninstall ${packageName} $e")
			cont.resume(InstallResult.Failure(e))
		}

		cont.invokeOnCancellation { error ->
			try {
				context.unregisterReceiver(receiver)
			} catch (e: Exception) {
				// receiver not registered anymore
			}
		}

		try {
			// The platform reports the uninstall status by firing this sender, which broadcasts
			// ACTION_UNINSTALL_COMPLETE back to UninstallReceiver.
			val sender = createUninstallSender(context, packageName)
			packageInstaller.uninstall(packageName, sender)
		} catch (e: Exception) {
			Logger2.warning("failed to uninstall ${packageName} $e")
			try {
				context.unregisterReceiver(receiver)
			} catch (ignored: Exception) {
				// receiver not registered anymore
			}
			cont.resume(InstallResult.Failure(e))
		}
	}

	/**
	 * Bound to one continuation and one package name. Broadcasts for other packages, or those
	 * arriving after the continuation has finished, are ignored. The first matching broadcast
	 * unregisters the receiver.
	 */
	private class InstallReceiver(
		private val continuation: CancellableContinuation<InstallResult>,
		private val packageName: String
	) : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			Logger2.debug("intent received  " + intent + " " + IntentFormatter.formatBundle(intent))
			// A missing status defaults to STATUS_FAILURE, so such a broadcast ends in Failure.
			val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
			val extraPackageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)
			val extraStatusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)

			// The isActive check stops a second resume, for example after cancellation or a
			// duplicate broadcast.
			if (continuation.isActive && intent.action == ACTION_INSTALL_COMPLETE && packageName == extraPackageName) {
				context.unregisterReceiver(this)
				when (status) {
					PackageInstaller.STATUS_PENDING_USER_ACTION -> {

						// For STATUS_PENDING_USER_ACTION, the installer supplies the confirmation
						// activity Intent in EXTRA_INTENT.
						val confirmationIntent = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_INTENT) as? Intent

						if (confirmationIntent != null) {
							val confirmationIntent2 = Intent(confirmationIntent)
							// The context is not an activity, so the confirmation activity must
							// start in a new task.
							confirmationIntent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
							context.startActivity(confirmationIntent2)
							// Resumes without waiting for the user's decision. Any later status
							// broadcast for this session is not handled, because this receiver is
							// already unregistered.
							continuation.resume(InstallResult.Pending)
						} else {
							continuation.resume(InstallResult.Failure(Throwable("result:$status extraStatusMessage:$extraStatusMessage")))
						}
					}

					PackageInstaller.STATUS_SUCCESS -> {
						Logger2.info("install success ${extraPackageName}")
						continuation.resume(InstallResult.Success)
					}

					else -> {
						Logger2.notice("install failed $packageName result:$status $extraStatusMessage")
						continuation.resume(InstallResult.Failure(Throwable("result:$status extraStatusMessage:$extraStatusMessage")))
					}
				}
			}
		}
	}

	/**
	 * Same flow as InstallReceiver for the uninstall action. Its generic failure message also
	 * includes the reported package name.
	 */
	private class UninstallReceiver(
		private val continuation: CancellableContinuation<InstallResult>,
		private val packageName: String
	) : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			Logger2.debug("intent received  " + intent + " " + IntentFormatter.formatBundle(intent))
			val status= intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
			val extraPackageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)
			val extraStatusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)

			if (continuation.isActive && intent.action == ACTION_UNINSTALL_COMPLETE && packageName == extraPackageName) {
				context.unregisterReceiver(this)
				when (status) {
					PackageInstaller.STATUS_PENDING_USER_ACTION -> {

						val confirmationIntent = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_INTENT) as? Intent

						if (confirmationIntent != null) {
							val confirmationIntent2 = Intent(confirmationIntent)
							confirmationIntent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
							context.startActivity(confirmationIntent2)
							continuation.resume(InstallResult.Pending)
						} else {
							continuation.resume(InstallResult.Failure(Throwable("result:$status extraStatusMessage:$extraStatusMessage")))
						}
					}

					PackageInstaller.STATUS_SUCCESS -> continuation.resume(InstallResult.Success)
					else -> {
						continuation.resume(
							InstallResult.Failure(Throwable("status:$status packageName:$extraPackageName extraStatusMessage:$extraStatusMessage"))
						)
					}
				}
			}
		}
	}

	/**
	 * Copies the file into a full-install session and commits it. Each step logs and rethrows, so
	 * awaitInstall can unregister its receiver and fail the call.
	 */
	private fun installPackage(file: File, packageName: String) {
		Logger2.info("installPackage ${packageName}")

		val inST = try {
			// A null stream becomes a NullPointerException through !!, handled like any other
			// failure.
			fileUtil.openStream(file)!!
		} catch (e:Exception) {
			Logger2.error(e, "${packageName} unable to inputStream")
			throw e
		}

		val sessionParams = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
		val sessionID = try {
			packageInstaller.createSession(sessionParams)
		} catch (e:Exception) {
			Logger2.error(e, "${packageName} unable to createSession")
			throw e
		}

		val session = try {
			packageInstaller.openSession(sessionID)!!
		} catch (e:Exception) {
			Logger2.error(e, "${packageName} unable to openSession")
			throw e
		}

		val outSt = try {
			Logger2.info("${packageName} openWrite")
			// Offset 0 and length -1 write one entry whose total size is not declared in advance.
			session.openWrite("package", 0, -1)!!
		} catch (e:Exception) {
			Logger2.error(e, "${packageName} unable to openWrite")
			session.abandon()
			throw e
		}

		try {
			// Copies in 16 KiB chunks until read returns -1. For example, a 40,000-byte file is
			// read as 16384, 16384 and 7232 bytes, and then -1 ends the loop.
			val buf = ByteArray(16384)
			var len: Int
			while (inST.read(buf).also { len = it } >= 0) {
				outSt.write(buf, 0, len)
			}
			// fsync flushes the written bytes before the stream is closed. Both streams are closed
			// before commit is called.
			session.fsync(outSt)
			inST.close()
			outSt.close()
			// Passing sessionID as the request code gives each install a distinct PendingIntent.
			// Intents that differ only in extras would otherwise match the same one.
			session.commit(createInstallSender(context, packageName, sessionID))
			Logger2.info("${packageName} commit session ${sessionID}")

		} catch (e: Exception) {
			Logger2.error(e, "create session for $packageName failed")
			throw e
		}
	}

	companion object {
		/**
		 * Both receivers filter on these action strings, and the sender factories below build
		 * their broadcasts with them.
		 */
		const val ACTION_INSTALL_COMPLETE = "com.misalia.relution.ACTION_INSTALL_COMPLETE"
		const val ACTION_UNINSTALL_COMPLETE = "com.misalia.relution.ACTION_UNINSTALL_COMPLETE"

		/**
		 * FLAG_MUTABLE lets the installer add EXTRA_STATUS, EXTRA_STATUS_MESSAGE and EXTRA_INTENT
		 * to the broadcast, which the receivers read. setPackage limits delivery to this app.
		 */
		private fun createInstallSender(context: Context, packageName: String, requestCode: Int): IntentSender {
			val intent = Intent(ACTION_INSTALL_COMPLETE)
			intent.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName)
			intent.setPackage(context.packageName)

			val pendingIntent = PendingIntent.getBroadcast(
				context,
				requestCode,
				intent,
				PendingIntent.FLAG_MUTABLE
			)

			return pendingIntent.intentSender
		}


		/**
		 * Builds the same kind of sender as createInstallSender, but always with request code 0.
		 */
		private fun createUninstallSender(context: Context, packageName: String): IntentSender {
			val intent = Intent(ACTION_UNINSTALL_COMPLETE)
			intent.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName)
			intent.setPackage(context.packageName)

			val pendingIntent = PendingIntent.getBroadcast(
				context,
				0,
				intent,
				PendingIntent.FLAG_MUTABLE
			)

			return pendingIntent.intentSender
		}

	}
}
