/*
 * Installs a required app, either from a file already on disk or after downloading it. install
 * first checks that installing is possible and, unless MdmApplication reports enterprise
 * readiness, sends the user to the unknown-sources settings or shows a toast when it is not. It
 * then resolves the download URI and either installs a local file at once or starts a download
 * whose InstallCallback hands the file to a NativeInstallTask. Failures to resolve or download end
 * in a toast chosen by toErrorCode.
 */
package app.policy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.codec.RelutionRequestFactory;
import app.install.InstallNotifier;
import app.install.NativeInstallTask;
import logging.Logger2;
import app.packages.Toaster;
import app.request.RequiredAppSource;
import app.res.ResourceIds;
import app.files.AppDirectories;
import com.misalia.io.InvalidHashCodeException;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.RequiredApp;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;
import java.io.FileNotFoundException;

public class RequiredAppInstaller {
	private final Context context;
	private final AppDirectories fileStore;
	private final AppDownloadManager installer;
	private final DevicePolicyHelper permissions;
	private final RelutionRequestFactory uriResolver;

	public RequiredAppInstaller(Context paramContext, AppDirectories paramAppDirectories,
								AppDownloadManager paramNativeAppInstaller, DevicePolicyHelper paramPermissionHandler,
								RelutionRequestFactory paramRelutionUriHandler) {
		this.context = paramContext;
		this.fileStore = paramAppDirectories;
		this.installer = paramNativeAppInstaller;
		this.permissions = paramPermissionHandler;
		this.uriResolver = paramRelutionUriHandler;
	}

	/**
	 * Package-level entry point so the nested InstallCallback can show the same error toast.
	 */
	static void reportError(RequiredApp paramRequiredApp, Throwable paramThrowable) {
		showError(paramRequiredApp, paramThrowable);
	}

	private boolean tryInstall(RequiredApp paramRequiredApp, InstallNotifier paramInstallCallback) {
		InstallCallback installCallback = new InstallCallback(paramRequiredApp, paramInstallCallback);
		boolean success = true;
		try {
			this.installer.downloadRequiredApp(paramRequiredApp, installCallback);
		}
		catch (Exception exception) {
			TaskResult taskResult = TaskResult.failed(exception);
			installCallback.onFailure(null, taskResult);
			success = false;
		}
		// True means only that the download started; its outcome arrives later through
		// InstallCallback.
		return success;
	}

	/**
	 * Maps a failure to a message resource: IllegalArgumentException and FileNotFoundException
	 * give not-found, InvalidHashCodeException gives invalid-hash, and anything else, including
	 * null, gives the generic install error.
	 */
	private static int toErrorCode(Throwable paramThrowable) {
		int i;
		if (paramThrowable instanceof IllegalArgumentException) {
			i = ResourceIds.install_error_not_found;
		}
		else if (paramThrowable instanceof FileNotFoundException) {
			i = ResourceIds.install_error_not_found;
		}
		else if (paramThrowable instanceof InvalidHashCodeException) {
			i = ResourceIds.install_error_invalid_hash;
		}
		else {
			i = ResourceIds.install_error;
		}
		return i;
	}

	private static void showError(RequiredApp paramRequiredApp, Throwable paramThrowable) {
		Toaster.showLongFormatted(toErrorCode(paramThrowable), paramRequiredApp.getDisplayName());
	}

	public boolean install(RequiredApp application) {
		boolean success = false;

		// Without permission to request installs, the user is sent to this app's unknown-sources
		// settings screen, and install returns false without trying.
		if ((!this.context.getPackageManager().canRequestPackageInstalls()) && !MdmApplication.isEnterpriseReady()) {
			Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
			intent.setData(Uri.parse(String.format("package:%s", this.context.getPackageName())));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
		else if ((!this.permissions.canInstallPackages()) && !MdmApplication.isEnterpriseReady()) {
			Toaster.showLongFormatted(ResourceIds.install_not_allowed);
		}
		else {
			Uri uri;
			RequiredAppSource file;
			try {
				uri = this.uriResolver.resolveUri(application);
				file = new RequiredAppSource(this.fileStore, application, uri);
			}
			catch (IllegalArgumentException e) {
				RequiredAppInstaller.showError(application, e);
				return false;
			}

			// A file already on disk is installed right away with no download, and install reports
			// true.
			if (file.getFile().exists()) {
				NativeInstallTask install_callback = new NativeInstallTask(this.context);
				install_callback.install(file.getFile());
				success = true;
			}
			else {
				NativeInstallTask install_callback = new NativeInstallTask(this.context);
				success = this.tryInstall(application, install_callback);
			}
		}

		return success;
	}

	private static class InstallCallback implements BackgroundTask.TaskListener {
		private final RequiredApp app;
		private final InstallNotifier callback;

		InstallCallback(RequiredApp app, InstallNotifier callback) {
			this.app = app;
			this.callback = callback;
		}

		public void handleFile(BackgroundTask task, File target_file) {
			this.callback.execute2(target_file);
		}

		@Override
		public void onFailure(BackgroundTask task, TaskResult error) {
			// When the failed result carries a File value, that file is deleted quietly before the
			// error is toasted and logged.
			if (error.getValue() != null) {
				org.apache.commons.io.FileUtils.deleteQuietly((File) error.getValue());
			}
			Throwable cause = error.getError();
			RequiredAppInstaller.reportError(this.app, cause);
			Logger2.error(error.getError());
		}

		@Override
		public void onSuccess(BackgroundTask task, Object value) {
			this.handleFile(task, (File) value);
		}
	}
}
