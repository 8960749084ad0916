/*
 * Shared failure handling for actions that download a file, turning the error of a finished
 * download task into an action result with a status code and, where a retry makes sense, a
 * back-off policy. Subclasses supply the hash and not-found messages and call
 * failPackageParseError when the downloaded file cannot be read.
 */
package com.misalia.relution.model.actions;

import app.time.BackOffPolicyBuilder;

import app.policy.NetworkManager;

import com.misalia.io.InvalidHashCodeException;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.threading.TaskResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

import app.packages.ThrowableUtils;

abstract class DownloadAction<T> extends Action<T>
{
	private static final String ERROR_PARSE_FILE = "Unable to parse the downloaded file, it may be corrupt and has been deleted. Please retry the action (%s).";

	protected final NetworkManager networkManager;

	DownloadAction(ActionModel model, T args, ActionCallback listener, NetworkManager networkManager)
	{
        super(model, args, listener);

		this.networkManager = networkManager;
	}

	ActionResult createFailureResult(TaskResult result)
	{
		// Checked before the error type, so any failure while offline becomes pending rather than
		// failed, whatever the cause.
		if (networkManager.isOnline() == false)
		{
			return ActionResult.pending("Device is offline");
		}
		else if (ThrowableUtils.isOfType(result.getError(), SecurityException.class) == true)
		{
			// Fail without a back-off policy on a security error.
			return ActionResult.failure(400, result.getError().getMessage());
		}
		else if (ThrowableUtils.isOfType(result.getError(), FileNotFoundException.class) == true)
		{
			// The file does not exist on the server.
			return ActionResult.failure(404, getNotFoundErrorMessage());
		}
		else if (ThrowableUtils.isOfType(result.getError(), InvalidHashCodeException.class) == true)
		{
			// A hash mismatch retries at most five times, the first retry ten minutes later.
			BackOffPolicyBuilder backOffPolicy = new BackOffPolicyBuilder()
					.setDelay(10, TimeUnit.MINUTES)
					.setDelayFactor(0.5f)
					.setMaxRetries(5);
			return ActionResult.failure(422, getHashCodeErrorMessage())
					.setBackOffPolicy(backOffPolicy);
		}
		else
		{
			// Other errors get the widest retry window: a thirty-minute delay, a ten-minute
			// interval and up to ten retries.
			BackOffPolicyBuilder backOffPolicy = new BackOffPolicyBuilder()
					.setDelay(30, TimeUnit.MINUTES)
					.setDelayFactor(0.5f)
					.setInterval(10, TimeUnit.MINUTES)
					.setIntervalFactor(0.5f)
					.setMaxRetries(10);
			return ActionResult.failure(404, result.getError())
					.setBackOffPolicy(backOffPolicy);
		}
	}

	ActionResult failPackageParseError(File file)
	{
		// The corrupt file is deleted first so the retry fetches it again instead of reusing it.
		FileUtils.deleteQuietly(file);

		BackOffPolicyBuilder backOffPolicy = new BackOffPolicyBuilder()
				.setDelay(10, TimeUnit.MINUTES)
				.setDelayFactor(0.5f)
				.setMaxRetries(5);
		return ActionResult.failure(500, getParseErrorMessage(file))
				.setBackOffPolicy(backOffPolicy);
	}

	protected abstract String getHashCodeErrorMessage();

	protected abstract String getNotFoundErrorMessage();

	protected String getParseErrorMessage(File file)
	{
		return String.format(ERROR_PARSE_FILE, (file != null ? file.getAbsolutePath() : "Path is NULL"));
	}
}
