package com.misalia.net;

import java.io.File;

/**
 * The state of a running download.
 */
public class DownloadProgress {

    /**
     * The file the data is written to.
     */
    public final File file;

    /**
     * The size of the download in bytes, -1 if unknown.
     */
    public final long fileSize;

    /**
     * The bytes received so far.
     */
    public final long bytesRead;

    /**
     * The error that ended the download, null while it runs.
     */
    public final Throwable error;

    public DownloadProgress(File file, long fileSize, long bytesRead, Throwable error) {
        this.file = file;
        this.fileSize = fileSize;
        this.bytesRead = bytesRead;
        this.error = error;
    }
}
