/*
 * Loads a certificate's bytes in the background: loadCertificate builds a one-shot listener that
 * runs a file read task for the model on the shared executor. The task's outcome comes back
 * through that listener to the caller's callback. Success delivers the stream's bytes and failure
 * delivers the task's error. A null callback drops both outcomes.
 */
package app.policy;

import app.action3.ResourceCache;
import app.compliance.CertificateFileReadTask;
import app.executors.TaskExecutors;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.ByteArrayOutputStream;

public final class CertificateLoader {
	private final ResourceCache repository;

	public CertificateLoader(ResourceCache repository) {
		this.repository = repository;
	}

	public void loadCertificate(CertificateModel model, CertificateCallback callback) {
		CertificateLoadTask task = new CertificateLoadTask(this.repository, model, callback);
		task.start();
	}

	private static class CertificateLoadTask implements BackgroundTask.TaskListener {
		private final ResourceCache repository;
		private final CertificateModel model;
		private final CertificateCallback callback;

		CertificateLoadTask(ResourceCache repository, CertificateModel model, CertificateCallback callback) {
			this.repository = repository;
			this.model = model;
			this.callback = callback;
		}

		public void start() {
			CertificateFileReadTask task = new CertificateFileReadTask(this.repository, this.model, this);
			// Runs asynchronously; results arrive later through this listener's onSuccess or
			// onFailure.
			TaskExecutors.getExecutor().execute(task);
		}

		public void deliverStream(BackgroundTask task, ByteArrayOutputStream output) {
			if (this.callback != null) {
				this.callback.onCertificateLoaded(model, output.toByteArray());
			}
		}

		@Override
		public void onFailure(BackgroundTask task, TaskResult error) {
			if (this.callback != null) {
				this.callback.onCertificateUnavailable(this.model, error.getError());
			}
		}

		@Override
		public void onSuccess(BackgroundTask task, Object result) {
			// The read task's result is expected to be a ByteArrayOutputStream; any other type
			// fails this cast.
			ByteArrayOutputStream stream = (ByteArrayOutputStream) result;
			this.deliverStream(task, stream);
		}
	}

	public interface CertificateCallback {
		void onCertificateLoaded(CertificateModel model, byte[] certificate);

		void onCertificateUnavailable(CertificateModel model, Throwable cause);
	}
}
