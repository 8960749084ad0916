/*
 * Uploads the crash reporter's log files to an S3 bucket as one action that finishes
 * asynchronously. execute first has the reporter generate logs when none exist or when force is
 * set. It then builds an S3 client and a TransferUtility from the arguments, starts one upload per
 * log file, and returns a running result. The action is also the TransferListener for every
 * upload. fileCount, transferCount and error are shared between execute and the listener
 * callbacks. The final success or failure goes out through onResult once every transfer has
 * reached a final state.
 */
package com.misalia.relution.model.actions

import app.auth.SecurityStorage
import app.policy.CrashReporter
import app.action3.Action3
import android.content.Context
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.model.security.Session
import logging.Logger2
import org.apache.commons.io.FileUtils
import java.io.File
import java.net.HttpURLConnection

/**
 * Uploads app logs to S3 bucket
 */
class LogUploadAction(
    private val context: Context,
    private val sessionHolder: SecurityStorage,
    private val loggingManager: CrashReporter,
    parent: ActionModel,
    private val arguments: Arguments,
    callback: Action.ActionCallback
) : Action<LogUploadAction.Arguments>(parent, arguments, callback), TransferListener {
    
    data class Arguments(
        @Expose @SerializedName("type") @Transient override val type: String = "LOG_UPLOAD",
        @Expose @SerializedName("bucketName") val bucketName: String = AWS_S3_BUCKET,
        @Expose @SerializedName("keyPrefix") val keyPrefix: String = AWS_S3_KEY,
        @Expose @SerializedName("accessKey") val accessKey: String = "",
        @Expose @SerializedName("secretKey") val secretKey: String = "",
        @Expose @SerializedName("region") val region: String? = null,
        @Expose @SerializedName("force") val force: Boolean = false
    ) : Action3

    override fun execute(arguments: Arguments): ActionResult {
        val logFiles = loggingManager.logFiles
        
        // Logs are regenerated when the reporter has none or force is set. With existing files and
        // force false, the existing files are uploaded as they are.
        if (logFiles.isEmpty() || arguments.force) {
            Logger2.info("Attempting to generate logs with logcat. log file count:${logFiles.size} forced:${arguments.force}")
            // generateLogs returns a Kotlin Result. On failure the action ends at once with HTTP
            // 500, with the exception message as format argument.
            loggingManager.generateLogs().getOrElse { e ->
                return ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, RESULT_ERROR, e.message)
            }

            // Logs are read again after generation. If generation still produced nothing, the
            // action succeeds without starting any transfer.
            if (loggingManager.logFiles.isEmpty()) {
                return ActionResult.success(RESULT_SUCCESS_EMPTY)
            }
        }

        val credentials = BasicAWSCredentials(arguments.accessKey, arguments.secretKey)
        val awsS3Client: AmazonS3 = AmazonS3Client(credentials)
        // A null region keeps the client's default region. An unrecognised region name makes
        // RegionUtils return null, and requireNotNull then throws.
        arguments.region?.let {
            awsS3Client.setRegion(requireNotNull(RegionUtils.getRegion(it)))
        }
        
        val transferUtility = TransferUtility.builder()
                .s3Client(awsS3Client)
                .context(context)
                .build()

        val session = sessionHolder.loadCredentials()

        // The list is read again rather than reusing logFiles, because generateLogs may have
        // created files after the first read. fileCount is set before any upload starts because
        // onStateChanged compares against it.
        val uploadFiles = loggingManager.logFiles
        fileCount = uploadFiles.size
        uploadFiles.forEach { logFile ->
            uploadFile(transferUtility, session, logFile)
        }

        // The running result carries the file count. The final result reaches the caller later
        // through onResult from onStateChanged.
        return ActionResult.running(RESULT_RUNNING, fileCount)
    }

    /**
     * Only these three states count a transfer as finished in onStateChanged.
     */
    private fun isFinalState(state: TransferState): Boolean {
        // Codes of the final transfer states
        return (state == TransferState.COMPLETED) ||
                (state == TransferState.CANCELED) ||
                (state == TransferState.FAILED)
    }

    private fun uploadFile(transferUtility: TransferUtility, session: Session, file: File) {
        // Each log is copied to a new temporary file in the cache directory, and the copy is what
        // gets uploaded. With keyPrefix "p/", device UUID "d1" and file "app.log", the key is
        // "p/d1_app.log".
        val destination = File.createTempFile("log", ".log.tmp", context.cacheDir)
        FileUtils.copyFile(file, destination)
        val key = "${arguments.keyPrefix}${session.deviceUuid}_${file.name}"

        val observer = transferUtility.upload(arguments.bucketName, key, destination)
        // Registers this action as listener, so each upload's callbacks update the shared counters
        // below.
        observer.setTransferListener(this)
    }

    private var fileCount = 0
    private var transferCount = 0
    private var error: Throwable? = null

    /**
     * Only the latest error is kept. It does not advance transferCount; only a final state
     * reported to onStateChanged does.
     */
    override fun onError(id: Int, ex: Exception) {
        error = ex
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        // Nothing to do here
    }

    override fun onStateChanged(id: Int, state: TransferState) {
        if (isFinalState(state)) {
            transferCount++
        }
        // Once the number of finished transfers equals fileCount, one result is built. It is
        // success with the file count if no error was recorded, otherwise HTTP 500 with the last
        // error. For example, with 3 files the third final state triggers it.
        if (transferCount == fileCount) {
            error.let { failure ->
                if (failure == null) {
                    ActionResult.success(RESULT_SUCCESS, fileCount)
                } else {
                    ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, failure)
                }
            }.let {
                onResult(it)
            }
        }
    }

    companion object {
        private const val AWS_S3_BUCKET = "logs.example"
        private const val AWS_S3_KEY = "apps/android/logs/"

        private const val RESULT_SUCCESS = "Upload completed (%,d files)"
        private const val RESULT_SUCCESS_EMPTY = "Upload completed (no files)"
        private const val RESULT_ERROR = "Unable to generate logs %s"
        private const val RESULT_RUNNING = "Uploading %,d log files…"
    }
}
