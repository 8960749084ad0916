package storage;

import android.os.StatFs;

import java.io.File;

public abstract class StorageUtils {

	/**
	 * Gets available space of given path (or directory of specified file).
	 *
	 * @param path Any file or directory path
	 * @param defaultValue Value to return as default, in case of error.
	 * @return Free space or <code>defaultValue</code> parameter value if any error occurs.
	 */
	public static long getAvailableSpace(File path, long defaultValue) {
		long availableSpace;

		if (path == null) {
			availableSpace = defaultValue;
		} else {
			try {
				// StatFs needs a directory, so a file is replaced by its parent.
				if (path.isFile()) {
					path = path.getParentFile();
				}
				if (path == null) {
					return defaultValue;
				}
				
				StatFs stats = new StatFs(path.getAbsolutePath());
				long availableBlocksCount = stats.getAvailableBlocksLong();
				long blockSize = stats.getBlockSizeLong();
				// Free blocks available to this app times block size.
				availableSpace = availableBlocksCount * blockSize;
			} catch (Exception e) {
				availableSpace = defaultValue;
			}
		}
		
		return availableSpace;
	}
}
