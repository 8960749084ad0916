/*
 * Sets up on-device logging and controls crash reporting. Two log directories, one under the files
 * directory and one under the cache directory, are resolved once at construction. configureLogback
 * writes the logger from getLogger into rolling gzip files, using the files directory when
 * available and the cache directory otherwise. exportLogs empties the cache directory and writes a
 * filtered logcat dump into it, and listLogFiles gathers matching files from both directories.
 * updateCrashCollection copies the privacy preference into Crashlytics, except on emulators.
 */
package app.policy

import app.files.AppDirectories
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.misalia.relution.MdmApplication
import logging.Logger2
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.Writer
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

class CrashLogManager(
    private val appContext: Context,
    private val directories: AppDirectories,
    private val crashlytics: FirebaseCrashlytics?,
    private val preferences: SharedPreferences,
) : CrashReporter {

    private val logFilePrefix = "log_"
    private val logFileSuffix = ".log"
    private val logsDirName = "logs"

    /**
     * Null only when building the path or creating the directory throws; a failed mkdirs only logs
     * a warning, so the field can still point at a missing directory.
     */
    private val cacheLogDir: File? = try {
        File(appContext.cacheDir, logsDirName).also {
            if (!it.exists() && !it.mkdirs())
                Logger2.log.warn("Failed to create directory $it")
        }
    } catch (e: Exception) {
        Logger2.log.error(e)
        null
    }

    private val filesLogDir: File? = try {
        File(directories.filesDir(), logsDirName).also {
            if (!it.exists() && !it.mkdirs())
                Logger2.log.warn("Failed to create directory $it")
        }
    } catch (e: Exception) {
        Logger2.log.error(e)
        null
    }

    private fun isLogFile(file: File): Boolean {
        val name = file.name
        // Matches the active log_latest.log, the rolled log_..._N.log.gz archives from
        // configureLogback, and the log_<time>.log files written by exportLogs.
        return !TextUtils.isEmpty(name) && name.startsWith(logFilePrefix) && (name.endsWith(logFileSuffix) || name.endsWith(".log.gz"))
    }

    private fun acceptFilesLogFile(pathname: File) = isLogFile(pathname)

    private fun acceptCacheLogFile(pathname: File) = isLogFile(pathname)

    /**
     * Defaults to false, so reporting stays off until the preference is set.
     */
    override fun isCrashReportingEnabled(): Boolean =
        preferences.getBoolean("prefs_privacy_crash_reports_enabled", false)

    override fun configureLogback() {
        // The files directory takes priority; the cache directory is used only when the files
        // directory field is null.
        val dataDirPath = when {
            filesLogDir != null -> filesLogDir.absolutePath
            cacheLogDir != null -> cacheLogDir.absolutePath
            else -> null
        }
        if (dataDirPath == null) {
            Logger2.log.warn("unable to configure LogBack dataDirPath is null")
            return
        }
        Logger2.log.info("configure logback in $dataDirPath")
        val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
        // Stopping the context resets its earlier configuration before the new appender is built.
        loggerContext.stop()
        val rollingAppender = RollingFileAppender<ILoggingEvent>()
        rollingAppender.isAppend = true
        rollingAppender.context = loggerContext
        rollingAppender.file = "$dataDirPath/log_latest.log"
        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()
        // %d rolls the file over daily, and %i numbers the archives within one day each time the
        // active file passes 5MB, so a busy day yields _0, _1 and so on.
        rollingPolicy.fileNamePattern = "$dataDirPath/log_%d{yyyy-MM-dd}_%i.log.gz"
        val triggeringPolicy = SizeAndTimeBasedFNATP<ILoggingEvent>()
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("5MB"))
        rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(triggeringPolicy)
        // Archives older than 30 periods are removed, and the oldest are also deleted once all
        // archives together exceed the 20MB cap set below.
        rollingPolicy.maxHistory = 30
        rollingPolicy.setParent(rollingAppender)
        rollingPolicy.context = loggerContext
        rollingPolicy.setTotalSizeCap(FileSize.valueOf("20MB"))
        // The policy is started only after its parent and context are set, and it must be running
        // before the appender that uses it starts.
        rollingPolicy.start()
        rollingAppender.rollingPolicy = rollingPolicy
        val encoder = PatternLayoutEncoder()
        encoder.context = loggerContext
        encoder.pattern = "%d{HH:mm:ss.SSS} [%-22thread] %-5level: %msg%n"
        encoder.start()
        rollingAppender.encoder = encoder
        rollingAppender.start()
        // Only the logger returned by getLogger gets this appender and the DEBUG level.
        val autoLog = getLogger() as ch.qos.logback.classic.Logger
        autoLog.level = Level.DEBUG
        autoLog.addAppender(rollingAppender)
    }

    override fun exportLogs(): Result<Unit> {
        return try {
            val logDirectory = cacheLogDir ?:
            return Result.failure(Throwable("could not create cache directory"))
            // Emptying the directory first leaves only the newest export in the cache directory
            // for listLogFiles to pick up.
            org.apache.commons.io.FileUtils.cleanDirectory(logDirectory)
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH:mm:ss")
            val dateString = ZonedDateTime.now().format(formatter)
            val outputFile = File(logDirectory, "$logFilePrefix$dateString$logFileSuffix")
            outputFile.createNewFile()
            val process = Runtime.getRuntime().exec("logcat -d")
            // logcat -d dumps the buffer and exits; the wait is bounded to 10 seconds, and its
            // result is not checked before reading.
            process.waitFor(10, TimeUnit.SECONDS)
            val pid = android.os.Process.myPid()
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            val logBuilder = StringBuilder()
            do {
                val line: String = bufferedReader.readLine() ?: break
                // keep only lines of this process or lines mentioning the app
                if (line.contains(pid.toString()) || line.lowercase(Locale.ROOT).contains("relution"))
                    logBuilder.append(line).append("\n")
            } while (true)
            val writer: Writer = FileWriter(outputFile)
            writer.write(logBuilder.toString())
            writer.close()
            Result.success(Unit)
        } catch (e: Exception) {
            Logger2.log.error("unable to generate logs $e")
            Result.failure(e)
        }
    }

    /**
     * The logger is named after the concrete context class, so configureLogback and callers get
     * the same logger.
     */
    override fun getLogger(): Logger = LoggerFactory.getLogger(appContext::class.java)

    /**
     * Files-directory entries come before cache entries; any exception yields an empty list rather
     * than a partial one.
     */
    override fun listLogFiles(): List<File> = try {
        val fileList = mutableListOf<File>()
        filesLogDir?.listFiles(::acceptFilesLogFile)?.also {
            if (it.isNotEmpty()) fileList.addAll(it)
        }
        cacheLogDir?.listFiles(::acceptCacheLogFile)?.also {
            if (it.isNotEmpty()) fileList.addAll(it)
        }
        fileList
    } catch (e: Exception) {
        emptyList()
    }

    override fun updateCrashCollection() {
        // This check runs outside the try, so only the Crashlytics call is covered by the
        // RejectedExecutionException handler.
        if (MdmApplication.getInstance().isEmulator()) return
        try {
            val enabled = isCrashReportingEnabled()
            // Does nothing when no Crashlytics instance was supplied.
            crashlytics?.setCrashlyticsCollectionEnabled(enabled)
        } catch (e: RejectedExecutionException) {
            Logger2.log.error(e, "Error enabling crash collection")
        }
    }
}
