/*
 * Implements DownloadSource for a cached resource: the request factory expands the resource's
 * source URL into the URI, while the target file comes from the caller.
 */
package app.request;

import app.action3.ResourceCache;
import app.codec.RelutionRequestFactory;

import android.net.Uri;

import java.io.File;

public class UploadSource implements DownloadSource {
    private final RelutionRequestFactory apiClient;
    private final Uri uri;
    private final String displayName;
    private final File file;

    public UploadSource(ResourceCache.Cacheable resource, File file, RelutionRequestFactory apiClient) {
        this.apiClient = apiClient;
        this.uri = buildUri(resource.getSourceUrl());
        // Always null, so getName() gives no title.
        displayName = null;
        this.file = file;
    }

    private Uri buildUri(String... url) {
        return Uri.parse(apiClient.buildUrl(url));
    }

    @Override public long getLength() {
        // The length is reported as 0 rather than the real size.
        return 0;
    }

    @Override public File getFile() {
        return file;
    }

    @Override public Uri getUri() {
        return uri;
    }

    @Override public String getName() {
        return displayName;
    }
}
