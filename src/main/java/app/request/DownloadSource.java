/*
 * Source URI, target file, expected length and display name for a download.
 */
package app.request;

import android.net.Uri;

import java.io.File;

public interface DownloadSource {
    long getLength();

    File getFile();

    Uri getUri();

    String getName();
}
