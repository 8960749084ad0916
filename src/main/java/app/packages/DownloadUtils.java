/*
 * Downloads a URL to a file through the system DownloadManager and reports the outcome once.
 * enqueue builds a DownloadTask, whose constructor submits the request right away on the calling
 * thread. execute then polls the manager by id once a second in the background until the download
 * succeeds or fails, and the listener gets the final DownloadStatus on the main thread.
 * DownloadStatus holds the row read from the manager and turns its status and reason codes into
 * readable text.
 */
package app.packages;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.util.Locale;

public abstract class DownloadUtils {
    public interface DownloadCallback {
        void onComplete(DownloadStatus status);
    }

    /**
     * Throws IllegalArgumentException when the download service is missing; otherwise the listener
     * is called later from the task, not during this call.
     */
    public static void enqueue(Context context, String url, File file, DownloadCallback listener) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null)
            throw new IllegalArgumentException("Download Service not available");

        Uri uri = Uri.parse(url);

        new DownloadTask(manager, uri, file, listener).execute();
    }

    /**
     * Single-use task: the download is enqueued in the constructor, so each instance stands for
     * exactly one request and downloadId is fixed once construction ends.
     */
    private static class DownloadTask extends AsyncTask<Void, Integer, DownloadStatus> {
        private final DownloadCallback listener;
        private final DownloadManager manager;
        private final Uri uri;
        private final File file;
        private long downloadId;

        public DownloadTask(DownloadManager manager, Uri uri, File file, DownloadCallback listener) {
            this.listener = listener;
            this.manager = manager;
            this.uri = uri;
            this.file = file;
            // The system notification shows a fixed title and the target file's name, and the
            // manager writes straight to the given file URI.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setTitle("OTA Update")
                    .setDescription(String.format("Loading update %s", file.getName()))
                    .setVisibleInDownloadsUi(true)
                    .setDestinationUri(Uri.fromFile(file));

            downloadId = manager.enqueue(request);
        }

        /**
         * Reads only the first row of the cursor, which the id filter limits to this download;
         * column indices are looked up by name on every poll.
         */
        private void updateStatus(DownloadStatus status, Cursor cursor) {
            if (cursor != null && cursor.moveToNext()) {
                status.downloadId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                status.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                status.uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                status.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                status.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            } else {
                // If the cursor is empty, we cannot access the DownloadManager information anymore,
                // so we will assume a failure.
                status.status = DownloadManager.STATUS_FAILED;
                status.reason = DownloadManager.ERROR_UNKNOWN;
            }
        }

        /**
         * Opens one cursor per poll and closes it in finally, even when reading a column throws.
         */
        private void queryStatus(DownloadStatus status, long downloadId) {
            DownloadManager.Query query = new DownloadManager.Query()
                    .setFilterById(downloadId);

            Cursor cursor = manager.query(query);
            try {
                updateStatus(status, cursor);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        @Override
        protected DownloadStatus doInBackground(Void... voids) {
            // A new status holds status 0, which is neither successful nor failed, so the loop
            // always queries at least once.
            DownloadStatus status = new DownloadStatus(downloadId);

            try {
                // Query first, then sleep: a terminal state read in one pass still costs one more
                // second of sleep before the loop ends. Polling goes on as long as the manager
                // reports pending, running or paused.
                while (status.isInProgress()) {
                    queryStatus(status, downloadId);

                    Thread.sleep(1000);
                }
            } catch (Exception error) {
                status.fail(error.getMessage());
            }

            return status;
        }

        protected void notifyListener(DownloadStatus status) {
            listener.onComplete(status);
        }

        /**
         * AsyncTask runs this on the main thread, so the listener is called there.
         */
        @Override
        protected void onPostExecute(DownloadStatus status) {
            notifyListener(status);
        }
    }

    /**
     * Fields are package-private so DownloadTask can fill them directly; status and reason hold
     * DownloadManager codes, and errorMessage caches the text getDescription shows.
     */
    public static class DownloadStatus {
        long downloadId;
        int reason;
        String uri;
        String localUri;
        int status;
        private String errorMessage;

        public DownloadStatus(long downloadId) {
            this.downloadId = downloadId;
        }

        /**
         * Maps a reason code to text, and 0 means no reason and yields null. Unlisted codes
         * strictly between 200 and 600 are reported as HTTP statuses, for example 404 gives "The
         * Server responded with http status code 404", while 200 and 600 themselves fall to the
         * plain "Reason code" text.
         */
        private String reasonMessage() {
            if (reason == 0)
                return null;

            switch (reason) {
                case DownloadManager.ERROR_CANNOT_RESUME:
                    return "Some possibly transient error occurred but we can't resume the download.";
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    return "No external storage device was found. Typically, this is because the SD card is not mounted.";
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    return "The requested destination file already exists (the download manager will not overwrite an existing file).";
                case DownloadManager.ERROR_FILE_ERROR:
                    return "A storage issue arises which doesn't fit under any other error code.";
                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                    return "An error receiving or processing data occurred at the HTTP level.";
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    return "There was insufficient storage space. Typically, this is because the SD card is full.";
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    return "There were too many redirects.";
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                    return "An HTTP code was received that download manager can't handle.";
                case DownloadManager.ERROR_UNKNOWN:
                    return "The download has completed with an error that doesn't fit under any other error code.";
                case 1010:
                    return "The download has failed because of NetworkPolicyManager controls on the requesting application.";
                default:
                    if (reason > 200 && reason < 600)
                        return String.format(Locale.US, "The Server responded with http status code %d", reason);
                    return String.format(Locale.US, "Reason code %d", reason);
            }
        }

        /**
         * Converts the manager's local URI into a file path, or returns null while no local URI
         * has been read.
         */
        public File getLocalFile() {
            if (localUri != null && localUri.length() > 0) {
                Uri uri = Uri.parse(localUri);
                return new File(uri.getPath());
            } else {
                return null;
            }
        }

        /**
         * The first call stores reasonMessage in errorMessage, so later calls reuse it; after
         * fail() the stored exception message is used instead. Example: status failed with reason
         * ERROR_INSUFFICIENT_SPACE gives the failed text, a newline, then the storage-space text.
         */
        public String getDescription() {
            if (errorMessage == null)
                errorMessage = reasonMessage();

            if (errorMessage == null)
                return getStatusMessage();

            return String.format("%s\n%s", getStatusMessage(), errorMessage);
        }

        public String getStatusMessage() {
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                    return "The download is waiting to start.";
                case DownloadManager.STATUS_RUNNING:
                    return "The download is currently running.";
                case DownloadManager.STATUS_PAUSED:
                    return "The download is waiting to retry or resume.";
                case DownloadManager.STATUS_FAILED:
                    return "The download has failed (and will not be retried).";
                case DownloadManager.STATUS_SUCCESSFUL:
                    return "The download has successfully completed.";
                default:
                    return String.format(Locale.US, "Unknown status code %d", status);
            }
        }

        /**
         * Only the two terminal states end the wait; pending, running, paused and any unknown code
         * all count as in progress.
         */
        public boolean isInProgress() {
            return status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED;
        }

        public boolean isSuccessful() {
            return status == DownloadManager.STATUS_SUCCESSFUL;
        }

        /**
         * Forces a terminal state from outside the manager, which stops the polling loop, and sets
         * the text getDescription shows.
         */
        public void fail(String reason) {
            status = DownloadManager.STATUS_FAILED;
            this.errorMessage = reason;
        }
    }
}
