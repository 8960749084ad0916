package com.misalia.relution.model.actions;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;

import org.apache.commons.io.FileUtils;

import app.packages.DownloadUtils;

public class HeinekingmediaUpdateOsAction extends UpdateOsAction {
    private static final String UPDATE_FILE_NAME = "update.zip";
    private static final int UPDATE_DELAY = 5000;

    public static final String UPDATE_OS_INVALID_ARGUMENTS = "Update OS the parameters are invalid";
    public static final String UPDATE_OS_DOWNLOAD_STARTED = "The Download of OS Update %s was started";
    public static final String UPDATE_OS_INSTALL_STARTED = "The Installation of OS Update %s was initiated";
    public static final String UPDATE_OS_INSTALL_FAILED = "The Installation of OS Update %s failed";

    private final Context context;

    @Override
    protected ActionResult execute(Arguments arguments) {
        final String downloadUrl = arguments.getProductKey();
        final String productVersion = arguments.getProductVersion();

        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(productVersion)) {
            final File targetFile = getTargetFile(productVersion);
            return startDownload(downloadUrl, targetFile, productVersion);
        }
        return ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, UPDATE_OS_INVALID_ARGUMENTS);
    }

    public HeinekingmediaUpdateOsAction(
            Context context, ActionModel action, Arguments arguments, ActionCallback result
    ) {
        super(action, arguments, result);
        this.context = context;
    }

    private File getTargetFile(String productVersion) {
        final File downloadsDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final String fileName = productVersion.toLowerCase().replaceAll("[^\\w\\d]","");
        return new File(downloadsDirectory, fileName);
    }

    private File getUpdateFile() {
        final File updatesDirectory = Environment.getExternalStorageDirectory();
        return new File(updatesDirectory, UPDATE_FILE_NAME);
    }

    private ActionResult startDownload(String downloadUrl, File targetFile, String productVersion) {
        try {
            DownloadUtils.enqueue(context, downloadUrl, targetFile, status -> {
                final File localFile = status.getLocalFile();
                final ActionResult r;
                if (status.isSuccessful() && localFile != null) {
                    r = updateSystemFromFile(localFile, productVersion);
                } else {
                    r = ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, status.getDescription());
                }
                FileUtils.deleteQuietly(targetFile);
                FileUtils.deleteQuietly(localFile);
                onResult(r);
            });
        } catch (Exception e) {
            return ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
        }
        return ActionResult.pending(UPDATE_OS_DOWNLOAD_STARTED, targetFile.getName());
    }

    private ActionResult updateSystemFromFile(File targetFile, String productVersion) {
        try {
            final File updateFile = getUpdateFile();
            FileUtils.deleteQuietly(updateFile);
            FileUtils.copyFile(targetFile, updateFile);
            final String updateFilePath = updateFile.getAbsolutePath();
            final Class<?> ca = Class.forName("com.ist.android.tv.IstCustomerManager");
            final Method updateSystemForPath = ca.getMethod("updateSystemForPath", String.class);
            final Method getInstance = ca.getMethod("getInstance");
            if (updateSystemForPath != null && getInstance != null) {
                final Object o = getInstance.invoke(ca);
                updateSystemForPath.setAccessible(true);

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    try {
                        updateSystemForPath.invoke(o, updateFilePath);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }, UPDATE_DELAY);
                return ActionResult.success(UPDATE_OS_INSTALL_STARTED, productVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
        }
        return ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, UPDATE_OS_INSTALL_FAILED, productVersion);
    }
}
