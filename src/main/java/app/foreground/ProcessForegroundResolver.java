/*
 * Finds the foreground app by scanning the numeric directories under /proc and wrapping each pid
 * in a process model. It keeps those that look like user-visible app processes and that the
 * ActivityFilter does not exempt. Among the survivors it picks the one with the lowest
 * oom_score_adj, which the kernel treats as least killable, and reports only its package. Each
 * call rescans /proc, and nothing is cached between calls.
 */
package app.foreground;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import process.log.ProcessLog;

public class ProcessForegroundResolver implements ForegroundComponentSource {
	private final File procDir = new File("/proc");
	private final PackageManager packageManager;
	private final ActivityFilter activityFilter;

	public ProcessForegroundResolver(Context context, ActivityFilter activityFilter) {
		packageManager = context.getPackageManager();
		this.activityFilter = activityFilter;
	}

	@Override
	public ComponentName getForegroundComponent() {
		// This is null when no eligible process had a readable score.
		AndroidAppProcess process = findLowestScoreProcess(listRunningProcesses());
		// only the package is known here, so the class name is left empty
		return process == null ? null : new ComponentName(process.getPackageName(), "");
	}

	private void addProcessIfEligible(List<AndroidAppProcess> processList, int pid) {
		try {
			AndroidAppProcess process = new ProcessInfo(pid);
			// Eligibility is checked first, then exempt processes are dropped, so the home
			// launcher and listed system screens are never reported.
			if (isEligible(process) && !activityFilter.isAllowedProcess(process)) {
				processList.add(process);
			}
		} catch (AndroidAppProcess.NotAndroidAppProcessException ignored) {
			// Skip this process
		} catch (IOException e) {
			// A process can exit between listing /proc and reading its files, so read errors are
			// logged and that pid is skipped.
			ProcessLog.logDebugError(e, "Error reading from /proc/%d.", pid);
		}
	}

	private int getOomScore(AndroidAppProcess process) {
		try {
			return process.oom_score_adj();
		} catch (IOException | NumberFormatException e) {
			// Error reading "oom_score_adj"; unable to determine process score
		}

		// Place this process at the bottom of the list.
		return Integer.MAX_VALUE;
	}

	private AndroidAppProcess findLowestScoreProcess(Collection<AndroidAppProcess> processes) {
		AndroidAppProcess lowestScoringProcess = null;
		// Starts at Integer.MAX_VALUE and compares with strict less-than, so a process whose score
		// could not be read never wins. On ties the first one listed stays, e.g. scores 0, 100, 0
		// pick the first process.
		long lowestScore = Integer.MAX_VALUE;

		for (AndroidAppProcess process : processes) {
			long processScore = getOomScore(process);
			if (processScore < lowestScore) {
				lowestScoringProcess = process;
				lowestScore = processScore;
			}
		}

		return lowestScoringProcess;
	}

	private List<AndroidAppProcess> listRunningProcesses() {
		File[] filesInProc = procDir.listFiles();
		List<AndroidAppProcess> processList = new ArrayList<>();

		for (File procFile : filesInProc) {
			String fileName = procFile.getName().trim();

			// An empty name passes the digit check, and a very long digit string overflows int; in
			// both cases parseInt throws and the catch below skips the entry.
			if (isNumericPidDir(procFile, fileName)) {
				try {
					addProcessIfEligible(processList, Integer.parseInt(fileName));
				} catch (NumberFormatException e) {
					// Not a valid pid
				}
			}
		}

		return processList;
	}

	private boolean hasLaunchIntent(AndroidAppProcess process) {
		final String packageName = process.getPackageName();
		return packageManager.getLaunchIntentForPackage(packageName) != null;
	}

	private boolean isNumericPidDir(File file, String fileName) {
		for (int index = 0, length = fileName.length(); index < length; index++) {
			char ch = fileName.charAt(index);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}

		return file.isDirectory();
	}

	private boolean isServiceProcess(AndroidAppProcess process) {
		// Processes that match this pattern are most likely service processes or other processes
		// that we can safely ignore.
		if (!process.name.contains(":")) {
			return false;
		}

		String[] processSplit = process.name.split(":");

		// Only the exact form "pkg:name" counts, e.g. "pkg:remote_service" is a service, but
		// "pkg:a:service" splits into three parts and is not.
		if (processSplit.length != 2) {
			return false;
		}

		return processSplit[1].contains("service");
	}

	private boolean isEligible(AndroidAppProcess process) {
		// uid 1000 is the system uid and 10000 to 19999 is the range Android gives installed apps;
		// processes with any other uid are ignored.
		boolean isAppProcess = process.uid == 1000 ||
				(process.uid >= 10000 && process.uid <= 19999);

		// Every check runs even when an earlier one has already failed, so the launch intent
		// lookup happens for every parsed process.
		boolean hasActivityLaunchIntent = hasLaunchIntent(process);
		boolean isServiceProcess = isServiceProcess(process);
		return process.foreground && isAppProcess && hasActivityLaunchIntent && !isServiceProcess;
	}

	private static class ProcessInfo extends AndroidAppProcess {
		ProcessInfo(int pid) throws NotAndroidAppProcessException, IOException {
			super(pid);
		}

		@Override
		public String read(String string) throws IOException {
			// An empty path returns null. Otherwise both the requested path and the file contents
			// are trimmed, which drops the trailing newline of /proc files.
			if (TextUtils.isEmpty(string)) {
				return null;
			}

			return super.read(string.trim()).trim();
		}

		@Override
		public String toString() {
			return String.format(Locale.ENGLISH, "%s (%s); uid=%d; foreground=%b",
					getPackageName(), name, uid, foreground);
		}
	}
}
