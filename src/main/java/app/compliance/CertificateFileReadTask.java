/*
 * Reads a certificate's bytes on a background thread once a resource cache has made the file
 * available. execute starts the cache load with this task as the callback, then blocks on a
 * one-shot latch. The latch is released when onCached or onCachingFailed records an outcome. On
 * success the file is read whole into memory and returned as the task's result; otherwise the
 * recorded failure is returned.
 */
package app.compliance;

import app.action3.CacheEntry;
import app.action3.ResourceCache;
import app.imaging.StreamUtils;

import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class CertificateFileReadTask extends BackgroundTask implements ResourceCache.CacheCallback {

    private final CountDownLatch cachedLatch = new CountDownLatch(1);

    private final ResourceCache certificateCache;
    private final CertificateModel certificate;

    private Throwable failure;
    private File cachedFile;

    public CertificateFileReadTask(
            final ResourceCache certificateCache,
            final CertificateModel certificate,
            final BackgroundTask.TaskListener listener) {
        super(listener);

        this.certificateCache = certificateCache;
        this.certificate = certificate;
    }

    @Override
    protected TaskResult execute() throws IOException, InterruptedException {
        // If the cache answers synchronously inside load, the latch is already at zero and await
        // returns at once.
        this.certificateCache.load(this.certificate, this);

        this.cachedLatch.await();

        // A cached entry that has no file also fails, with a null cause.
        if (this.failure != null || this.cachedFile == null) {
            return TaskResult.failed(this.failure);
        }

        return TaskResult.succeededWith(readFile(this.cachedFile));
    }

    private ByteArrayOutputStream readFile(final File file) throws IOException {
        FileInputStream stream = null;

        final byte[] buffer = new byte[8192];

        try {
            final int estimatedSize = (int) file.length();

            stream = new FileInputStream(file);

            final ByteArrayOutputStream data = new ByteArrayOutputStream(estimatedSize);

            int length;

            while ((length = stream.read(buffer)) != -1) {
                // On cancellation the loop stops, and execute still wraps the bytes read so far as
                // a success.
                if (isCancelled()) {
                    break;
                }

                data.write(buffer, 0, length);
            }

            return data;
        }
        finally {
            StreamUtils.closeQuietly(stream);
        }
    }

    @Override
    public void onCached(final CacheEntry entry) {
        // The file is stored before countDown so that execute, resuming after await, sees it.
        this.cachedFile = entry.getFile();

        this.cachedLatch.countDown();
    }

    @Override
    public void onCachingFailed(final Throwable failure) {
        this.failure = failure;

        this.cachedLatch.countDown();
    }
}
