/*
 * Downloads a URL to a target file as a background task: execute opens an HTTP connection carrying
 * the device headers, checks free space, streams the body into a temp file in the app cache,
 * verifies an optional Content-MD5, then copies the temp file over the target. Cancellation is
 * checked before and after the transfer and inside the read loop, and leads to an aborted result.
 * The temp file is deleted in a finally whether the task succeeds, aborts or throws. Progress goes
 * to the listener at most every 250 ms plus once at the end, and byte counts go to the stats
 * reporter.
 */
package app.codec;

import app.action3.NetworkStatsReporter;
import app.request.DownloadSource;
import app.timing.Stopwatch;
import storage.DigestUtils;
import storage.StorageUtils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.misalia.io.InvalidHashCodeException;
import com.misalia.io.OutOfSpaceException;
import com.misalia.net.DownloadProgress;
import com.misalia.relution.MdmApplication;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class DownloadTask extends BackgroundTask {
    public interface DownloadListener extends TaskListener {
        void onDownloadProgress(DownloadTask task, DownloadProgress progress);
    }

    private final Uri sourceUri;
    private final File targetFile;
    /**
     * May be null; notifyProgress then skips progress reports.
     */
    private final DownloadListener listener;
    private final NetworkStatsReporter progressSink;
    private final RelutionRequestFactory connectionSetup;

    public DownloadTask(
            NetworkStatsReporter sink,
            DownloadSource source,
            DownloadListener listener,
            RelutionRequestFactory setup
    ) {
        super(listener);
        this.progressSink = sink;
        this.connectionSetup = setup;
        this.sourceUri = source.getUri();
        this.targetFile = source.getFile();
        this.listener = listener;
    }

    /**
     * Removes only a zero-length file and is used on the aborted paths; execute's finally removes
     * the temp file in any case.
     */
    private void deleteEmptyFile(File f) {
        if (f.length() == 0L && !f.delete()) {
            timber.log.Timber.w("Failed to remove empty temp file");
        }
    }

    /**
     * An IOException becomes a failed result, but the SecurityException thrown by copyFile is
     * unchecked and propagates out of execute.
     */
    private TaskResult completeDownload(File tempFile) {
        try { copyFile(targetFile, tempFile); return TaskResult.succeededWith(targetFile); }
        catch (IOException ioe) { return TaskResult.failed(ioe); }
    }

    /**
     * A failed delete of the old target is only logged and the copy still overwrites it; the
     * result is made readable by all users because ownerOnly is false.
     */
    private void copyFile(File dst, File src) throws IOException {
        try {
            if (dst.exists() && !dst.delete()) {
                timber.log.Timber.w("Failed to delete existing target file");
            }
            org.apache.commons.io.FileUtils.copyFile(src, dst);
            dst.setReadable(true, false);
        } catch (FileNotFoundException e) {
            throw new SecurityException(e);
        }
    }

    private HttpURLConnection openConnection2(Uri u) throws IOException {
        HttpURLConnection httpCon = (HttpURLConnection) new URL(u.toString()).openConnection();
        connectionSetup.addDeviceHeadersToConnection(httpCon);
        return httpCon;
    }

    /**
     * Name is current millis, an underscore, the target name and .tmp, e.g. 123_app.apk.tmp, so
     * repeated downloads of one target get separate temp files.
     */
    private File createTempFile(File target) {
        String tmp_fname = String.format(
                Locale.ENGLISH,
                "%d_%s.tmp", System.currentTimeMillis(), target.getName()
        );
        return new File(MdmApplication.getInstance().getCacheDir(), tmp_fname);
    }

    private void notifyProgress(File sink, long fileSize, long totalRead) {
        if (listener != null) {
            DownloadProgress progress = new DownloadProgress(sink, fileSize, totalRead, null);
            listener.onDownloadProgress(this, progress);
        }
    }

    /**
     * Writes from offset 0 in 8 KB chunks until end of stream or cancellation; the stopwatch
     * restarts after each report, so reports come at most once per 250 ms.
     */
    private void transferData(URLConnection conn, long fileSize, File sink) throws IOException {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();
        long totalRead = 0L;
        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            is = conn.getInputStream();
            raf = new RandomAccessFile(sink, "rw");
            raf.seek(0L);
            byte[] buffer = new byte[8192];
            int read;
            // The read runs before the cancel check, so a chunk read just as the task is cancelled
            // is dropped.
            while ((read = is.read(buffer)) != -1 && !this.isCancelled()) {
                raf.write(buffer, 0, read);
                totalRead += (long) read;
                // Report progress at most every 250 ms
                if (stopwatch.getElapsedMillis() > 250) {
                    stopwatch.reset();
                    notifyProgress(sink, fileSize, totalRead);
                    stopwatch.start();
                }
            }
        } finally {
            // Runs even on an exception or cancellation, reporting the bytes actually written;
            // both streams are then closed without throwing.
            notifyProgress(sink, fileSize, totalRead);
            progressSink.logConnectionResponse(conn, totalRead);
            app.imaging.StreamUtils.closeQuietly(raf);
            app.imaging.StreamUtils.closeQuietly(is);
        }
    }

    private void checkAvailableSpace(File targetDir, long requiredSize) throws OutOfSpaceException {
        OutOfSpaceException outOfSpaceError;
        // Checks the temp file's location, since the body lands in the cache dir before it is
        // copied.
        long availableSpace = StorageUtils.getAvailableSpace(targetDir, Long.MAX_VALUE);
        if (availableSpace < requiredSize) {
            outOfSpaceError = new OutOfSpaceException(availableSpace, requiredSize);
            throw outOfSpaceError;
        }
    }

    /**
     * An empty or missing header only logs and skips verification; a mismatch throws
     * InvalidHashCodeException.
     */
    private void verifyChecksum(File f, String expected) throws InvalidHashCodeException {
        if (TextUtils.isEmpty(expected)) {
            this.log(5, "No Content-MD5, cannot verify downloaded file.");
        } else {
            byte[] hashBytes = DigestUtils.hashFileIfExists(0, f);
            // Base64 flag 2 (NO_WRAP) keeps a trailing line break out of the string compared with
            // the header value.
            String hashStr = new String(Base64.encode(hashBytes, 2));
            if (!hashStr.equals(expected)) {
                throw new InvalidHashCodeException(0, expected, hashStr);
            }
            this.log(4, "Successfully verified file (%s, %s)", 0, hashStr);
        }
    }

    @Override
    protected TaskResult execute() throws IOException {
        HttpURLConnection conn = this.openConnection2(sourceUri);
        conn.connect();
        // 0x194 is HTTP 404; other error codes fail later, when getInputStream throws on the error
        // response.
        if (conn.getResponseCode() == 0x194) {
            String msg = "File not found: " + sourceUri;
            throw new FileNotFoundException(msg);
        }
        // getContentLength gives -1 when the length is unknown or above Integer.MAX_VALUE; -1
        // always passes the space check and is passed unchanged to progress reports.
        long fileSize = conn.getContentLength();
        File tempFile = this.createTempFile(targetFile);
        this.checkAvailableSpace(tempFile, fileSize);

        if (this.isCancelled()) {
            deleteEmptyFile(tempFile);
            return TaskResult.aborted();
        }

        try {
            this.transferData(conn, fileSize, tempFile);

            if (this.isCancelled()) {
                deleteEmptyFile(tempFile);
                return TaskResult.aborted();
            }

            String md5 = conn.getHeaderField("Content-MD5");
            this.verifyChecksum(tempFile, md5);
            return this.completeDownload(tempFile);
        } finally {
            // Runs on every exit, including after a successful copy, so only the target keeps the
            // downloaded data.
            if (tempFile.exists() && !tempFile.delete()) {
                timber.log.Timber.w("Failed to remove temp file");
            }
        }
    }
}
