/*
 * Unpacks a ZIP archive into a target directory on a background thread, then deletes the archive
 * once every entry has been written. execute opens the archive as a buffered ZipInputStream and
 * passes each entry to extractEntry. extractEntry refuses entries that resolve outside the target
 * directory, creates directories and copies file bytes. An IOException or SecurityException ends
 * the loop and becomes a failed result that carries the target directory.
 */
package app.compliance;

import app.imaging.StreamUtils;

import logging.Logger2;

import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import org.apache.commons.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ExtractArchiveTask extends BackgroundTask {

    private final File archiveFile;
    private final File targetDirectory;

    public ExtractArchiveTask(File archiveFile, File targetDirectory, TaskListener listener) {
        super(listener);
        this.archiveFile = archiveFile;
        this.targetDirectory = targetDirectory;
    }

    /**
     * Both paths are made canonical before they are compared, so ".." segments and symbolic links
     * are resolved first. With a target of /data/x, the entry "../y" resolves to /data/y and is
     * refused. /data/xy is refused too, because the prefix test appends the separator.
     */
    private void extractEntry(ZipInputStream inputStream, ZipEntry entry) throws IOException {
        String fileName = entry.getName();
        File file = new File(targetDirectory, fileName);

        String canonicalPath = file.getCanonicalPath();
        String targetPath = targetDirectory.getCanonicalPath();
        // The entry must resolve to the target directory itself or to a path below it
        if (!canonicalPath.equals(targetPath) && !canonicalPath.startsWith(targetPath + File.separator)) {
            String message = String.format("ZIP path traversal is not allowed for security reasons (root: %s, canonical path: %s)", targetPath, canonicalPath);
            Logger2.warn(message);
            throw new SecurityException(message);
        }

        // A directory entry only creates its folder. A false result from mkdirs is logged, not
        // thrown, so extraction goes on.
        if (entry.isDirectory()) {
            Logger2.debug("Create directory %s", file);
            if (!file.mkdirs()) {
                Logger2.error("Failed to create directory %s", file);
            }
            return;
        }

        // Create missing directories to extract the file
        File parent = file.getParentFile();
        // If the parent directory cannot be created, the extraction fails.
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("Failed to create directory " + parent);
        }

        // Only the output stream is closed here; execute keeps reading later entries from the
        // ZipInputStream.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            Logger2.debug("Extract file %s", file);

            StreamUtils.copyStream(inputStream, outputStream, null, 32 * 1024);
        }
    }

    @Override
    protected TaskResult execute() {
        Logger2.debug("Extract archive %s", archiveFile);
        try (FileInputStream fileInputStream = new FileInputStream(archiveFile)) {
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream)) {
                try (ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream)) {
                    ZipEntry entry;
                    while ((entry = zipInputStream.getNextEntry()) != null) {
                        extractEntry(zipInputStream, entry);
                    }
                    // This line runs only after every entry has been extracted. When an entry
                    // fails, the exception skips it, so the archive is kept and files already
                    // written stay in place.
                    FileUtils.deleteQuietly(archiveFile);
                }
            }
        } catch (IOException | SecurityException ex) {
            return TaskResult.failedWith(targetDirectory, ex);
        }

        Logger2.debug("Extracted archive %s", archiveFile);
        return TaskResult.succeededWith(targetDirectory);
    }

}
