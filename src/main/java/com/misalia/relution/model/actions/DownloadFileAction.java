/*
 * Downloads an asset to external storage and unpacks it when it turns out to be a ZIP archive.
 * execute checks storage permission, mounted storage and network, then resolves and creates the
 * target directory. It hands the download to the download manager with this action as listener and
 * reports running. onSuccess is called once for the download and, if extraction starts, once more
 * when the extraction task finishes. mIsExtracting tells the two calls apart and picks the success
 * wording. The flags also keep the action non-reentrant while work is in flight.
 */
package com.misalia.relution.model.actions;

import app.util.Fallbacks;

import app.res.ResourceIds;

import app.policy.AppDownloadManager;
import app.policy.NetworkManager;

import app.action3.Action3;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.compliance.ExtractArchiveTask;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.ui.activities.PermissionActivity;
import com.misalia.threading.TaskResult;
import com.misalia.threading.TaskScheduler;
import com.misalia.threading.BackgroundTask;

import files.FileExtensions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.packages.PermissionRequester;

import logging.Logger2;

public class DownloadFileAction extends DownloadAction<DownloadFileAction.Arguments> implements BackgroundTask.TaskListener<File>
{
    private static final String ERROR_HASH_CODE = "File with URI \"%s\" failed to download, MD5 mismatch.";
    private static final String ERROR_NOT_FOUND = "File with URI \"%s\" unavailable for download (404).";
    /**
     * Internal state attached to the running result while the permission prompt is open.
     */
    private static final int STATE_PERMISSION_REQUIRED = 1;
    private static final byte[] ZIP_ARCHIVE = new byte[] { 80, 75, 3, 4 };
    private static final byte[] ZIP_ARCHIVE_EMPTY = new byte[] { 80, 75, 5, 6 };
    private static final byte[] ZIP_ARCHIVE_SPANNED = new byte[] { 80, 75, 7, 8 };

    private final Context context;
    /**
     * Runs the extraction task.
     */
    TaskScheduler queue;
    AppDownloadManager downloadManager;

    /**
     * Per instance; lets the second permission check tell a refusal from a first request.
     */
    private boolean mHasRequestedPermission;
    private boolean mIsDownloading;
    private boolean mIsExtracting;

    @Override
    protected ActionResult execute(Arguments arguments) throws IOException
    {
        // Without write permission nothing else is checked; the first pass prompts the user, and a
        // later pass still lacking the grant fails.
        if (PermissionRequester.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)
        {
            return requestPermission();
        }

        String storageState = Environment.getExternalStorageState();
        if (Objects.equals(storageState, Environment.MEDIA_MOUNTED) == false)
        {
            return ActionResult.failure(500, String.format(Locale.ENGLISH,
                    "Unable to download %s, external storage in state %s",
                    Arguments.peekFile(arguments).getName(), storageState));
        }

        // Offline is reported as pending rather than failed, matching the offline case of
        // createFailureResult.
        if (networkManager.isOnline() == false)
        {
            return ActionResult.pending("Device is offline");
        }

        File directory = getTargetDirectory(arguments);
        File target = new File(directory, Arguments.peekFile(arguments).getName());

        // Canonical paths resolve ".." segments and symbolic links, so any target that ends up
        // inside the data directory is refused with 400, however the directory argument is
        // spelled.
        String dataDirectory = Environment.getDataDirectory().getCanonicalPath();
        if (target.getCanonicalPath().startsWith(dataDirectory) == true)
        {
            return ActionResult.failure(400, "Illegal target directory %s", directory);
        }
        // The existence test comes first because mkdirs returns false for a directory that already
        // exists; mkdirs also creates missing parents.
        if (directory.exists() == false && directory.mkdirs() == false)
        {
            return ActionResult.failure(503, "Unable to create target directory %s", directory);
        }

        // Set before the download starts so isReentrant reports busy from here on.
        mIsDownloading = true;
        downloadManager.downloadFile(Arguments.peekFile(arguments), target, this);
        return ActionResult.running("Downloading %s", target);
    }

    @Override
    public void onSuccess(BackgroundTask task, File result)
    {
        String message = getSuccessMessage();
        Arguments arguments = getArguments();

        ActionResult actionResult;
        // Extraction starts only on the first success callback, only when unzip is not disabled,
        // and only if the file's leading bytes match a signature; the extraction task's own
        // success arrives with mIsExtracting already true and ends the action.
        if (mIsExtracting == false && Arguments.peekIsDisableUnzip(arguments) == false && isZipArchive(result) == true)
        {
            mIsExtracting = true;
            File targetDirectory = getTargetDirectory(arguments);
            // This action is passed as listener, so the task's success or failure comes back
            // through onSuccess or onFailure.
            ExtractArchiveTask extractArchiveTask = new ExtractArchiveTask(result, targetDirectory, this);

            queue.enqueue(extractArchiveTask);
            actionResult = ActionResult.running("Extracting %s", result);
        }
        else
        {
            // Arguments are name, configured directory and the result file, matching %1$s, %2$s
            // and %3$s in the message.
            actionResult = ActionResult.success(message, Arguments.peekFile(arguments).getName(),
                    Arguments.peekDirectory(arguments), result);
        }

        onResult(actionResult);
    }

    public DownloadFileAction(Context context, TaskScheduler queue, AppDownloadManager appDownloadManager, ActionModel model, Arguments args, ActionCallback listener, NetworkManager networkManager)
    {
        super(model, args, listener, networkManager);

        this.context = context;
        this.queue = queue;
        this.downloadManager = appDownloadManager;
    }

    private String getSuccessMessage()
    {
        Arguments arguments = getArguments();
        String targetDirectory = Arguments.peekDirectory(arguments);
        String message = (mIsExtracting == true ? "Downloaded and extracted" : "Downloaded");

        // Positional indexes let the last form skip %2$s and still read the path from the third
        // argument. Directory "docs", not absolute, gives "Downloaded \"a.pdf\" to subdirectory
        // \"docs\" of external storage." followed by the path.
        if (Arguments.peekIsAbsolute(arguments) == true && TextUtils.isEmpty(targetDirectory) == false)
        {
            message += " \"%1$s\" to path \"%2$s\".\n(%3$s)";
        }
        else if (TextUtils.isEmpty(targetDirectory) == false)
        {
            message += " \"%1$s\" to subdirectory \"%2$s\" of external storage.\n(%3$s)";
        }
        else
        {
            message += " \"%1$s\" to external storage.\n(%3$s)";
        }

        return message;
    }

    private File getTargetDirectory(Arguments args)
    {
        String directory = Arguments.peekDirectory(args);
        // An absolute flag with an empty directory is ignored, and the storage root is used, as
        // for a relative empty directory.
        if (Arguments.peekIsAbsolute(args) == true && TextUtils.isEmpty(directory) == false)
        {
            return new File(directory);
        }
        else
        {
            File externalStorage = Environment.getExternalStorageDirectory();
            if (TextUtils.isEmpty(directory) == true)
            {
                return externalStorage;
            }

            return new File(externalStorage, directory);
        }
    }

    private boolean isZipArchive(File file)
    {
        String extension = FileExtensions.getExtension(file.getName());
        // Files with these extensions are never treated as archives, even when their header
        // matches.
        if (Fallbacks.isAnyOf(extension, "apk", "jar", "obb") == true)
        {
            return false;
        }

        byte[] signatureBytes = new byte[4];
        try (InputStream stream = new FileInputStream(file))
        {
            // read may return fewer bytes than asked, so it loops until four bytes arrive or the
            // file ends.
            for (int bytesRead = 0; bytesRead < signatureBytes.length;)
            {
                int read = stream.read(signatureBytes, bytesRead, signatureBytes.length - bytesRead);
                if (read == -1)
                {
                    // A file shorter than four bytes keeps zeros in the unread slots and so
                    // matches none of the signatures.
                    break;
                }

                bytesRead += read;
            }

            return (Arrays.equals(signatureBytes, ZIP_ARCHIVE) ||
                    Arrays.equals(signatureBytes, ZIP_ARCHIVE_EMPTY) ||
                    Arrays.equals(signatureBytes, ZIP_ARCHIVE_SPANNED));
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            Logger2.log(fileNotFoundException);
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
        }

        // Any read error counts as not an archive, so the plain download result is reported.
        return false;
    }

    private ActionResult requestPermission()
    {
        // A second call means the user was already prompted and the grant is still missing, so it
        // fails with 503 instead of prompting again.
        if (mHasRequestedPermission == true)
        {
            return ActionResult.failure(503, "User denied permission to access device storage.");
        }
        else
        {
            mHasRequestedPermission = true;
            PermissionActivity.launchWithNotification(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceIds.storage_permission_title, ResourceIds.storage_permission_text, ResourceIds.storage_permission_rationale);
            // The thirty-minute timeout bounds how long the action waits for the user's answer.
            return ActionResult.running("Waiting for user permission to access device storage.")
                    .setInternalState(STATE_PERMISSION_REQUIRED)
                    .setTimeout(30, TimeUnit.MINUTES);
        }
    }

    @Override
    protected String getHashCodeErrorMessage()
    {
        return String.format(ERROR_HASH_CODE, Arguments.peekFile(getArguments()).getLink());
    }

    @Override
    protected String getNotFoundErrorMessage()
    {
        return String.format(ERROR_NOT_FOUND, Arguments.peekFile(getArguments()).getLink());
    }

    @Override
    public boolean isReentrant()
    {
        // True only while neither the download flag nor the extraction flag is set.
        return (mIsDownloading == false && mIsExtracting == false);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        // Download and extraction failures both go through the shared mapping in DownloadAction.
        onResult(createFailureResult(result));
    }

    public static final class Arguments implements Action3 {
        @Expose @SerializedName("directory")
        private String directory;
        @Expose @SerializedName("file")
        private Asset file;
        @Expose @SerializedName("isAbsolute")
        private boolean isAbsolute;
        @Expose @SerializedName("disableUnzip")
        private boolean isDisableUnzip;
        @Expose @SerializedName("type")
        private String type;

        static String peekDirectory(Arguments args)
        {
            return args.directory;
        }

        static Asset peekFile(Arguments args)
        {
            return args.file;
        }

        static boolean peekIsAbsolute(Arguments args)
        {
            return args.isAbsolute;
        }

        static boolean peekIsDisableUnzip(Arguments args)
        {
            return args.isDisableUnzip;
        }

        public String getType()
        {
            return type;
        }
    }
}
