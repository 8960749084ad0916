/*
 * Deletes one file or directory named by the request and reports the outcome as an action result.
 * A relative or empty path resolves against external storage; an absolute one is used as given.
 * Directories are deleted with their contents only when force is set. A missing path and an
 * unforced directory both fail with status 404, and a failed delete with 500.
 */
package com.misalia.relution.model.actions;

import app.action3.Action3;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ActionModel;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DeleteFileAction extends Action<DeleteFileAction.Arguments>
{
	@Override
	protected ActionResult execute(Arguments args) {
		File target = getTargetFile(args);
		// Taken before deletion so the success message can still say "file" or "directory"
		// afterwards.
		boolean isTargetDirectory = target.isDirectory();

		if (target.exists() == false)
		{
			return ActionResult.failure(404, "Unable to delete \"%s\", the specified path does not exist",
					target.getAbsolutePath());
		}
		else if (isTargetDirectory == true && args.isForced() == false)
		{
			return ActionResult.failure(404, "Refusing to delete \"%s\", the path specifies a directory and force is false",
					target.getAbsolutePath());
		}
		else if (FileUtils.deleteQuietly(target) == false)
		{
			return ActionResult.failure(500, "Unable to delete %s \"%s\", unknown error",
					(isTargetDirectory == true ? "directory" : "file"),
					target.getAbsolutePath());
		}
		else
		{
			return ActionResult.success("The %s \"%s\" has been deleted.",
			(isTargetDirectory == true ? "directory" : "file"),
					target.getAbsolutePath());
		}
	}

	public DeleteFileAction(ActionModel model, Arguments args, ActionCallback listener) {
		super(model, args, listener);
	}

	private File getTargetFile(Arguments args)
	{
		if (args.isAbsolute() == true)
		{
			return new File(args.getPath());
		}
		else
		{
			File externalStorage = Environment.getExternalStorageDirectory();
			if (TextUtils.isEmpty(args.getPath()) == true)
			{
				// An empty relative path targets the storage root itself, which is a directory and
				// so needs force.
				return externalStorage;
			}
			else
			{
				return new File(externalStorage, args.getPath());
			}
		}
	}

	public static class Arguments implements Action3
	{
		@Expose
		@SerializedName("path")
		private String path;

		@Expose
		@SerializedName("force")
		private boolean isForced;

		@Expose
		@SerializedName("type")
		private String type;

		@Expose
		@SerializedName("isAbsolute")
		private boolean isAbsolute;

		public String getPath() {
			return path;
		}

		public String getType()
		{
			return type;
		}

		public boolean isAbsolute()
		{
			return isAbsolute;
		}

		public boolean isForced()
		{
			return isForced;
		}
	}
}
