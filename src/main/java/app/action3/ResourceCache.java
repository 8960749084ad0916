/*
 * Serves files from a keyed cache and downloads them when they are missing or stale. load looks up
 * the stored entry for the Cacheable's key, and a valid entry is reported at once. Otherwise the
 * file is downloaded into the app cache directory under the cache key as its name. The listener
 * then saves a new or updated entry before reporting it. A failed download reaches the callback
 * with the task's error and leaves the store unchanged.
 */
package app.action3;

import app.dao.FileCacheDao;

import app.policy.AppDownloadManager;

import android.content.Context;

import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.File;

public class ResourceCache {

  private final Context context;
  private final FileCacheDao store;
  private final AppDownloadManager downloader;

  public ResourceCache(Context context, FileCacheDao store, AppDownloadManager downloader) {
    this.context = context;
    this.store = store;
    this.downloader = downloader;
  }

  /**
   * An existing entry takes only the new cache code and keeps its stored path. A new entry records
   * the downloaded file. Either way the entry is saved before it is returned.
   */
  private CacheEntry getOrCreateEntry(Cacheable cacheable, File file) {
    CacheEntry cacheEntry = findEntry(cacheable);
    if(cacheEntry != null) {
      cacheEntry.update(cacheable);
    } else {
      cacheEntry = new CacheEntry(cacheable, file);
    }
    store.save(cacheEntry);
    return cacheEntry;
  }

  private CacheEntry findEntry(Cacheable cacheable) {
    String cacheKey = cacheable.getCacheKey();
    return store.findByKey(cacheKey);
  }

  public void load(Cacheable cacheable, CacheCallback callback) {
    CacheEntry cacheEntry = findEntry(cacheable);
    // Valid means the entry's file still exists and its cache code equals the Cacheable's.
    // Anything else triggers a fresh download.
    if (cacheEntry != null && cacheEntry.isValidFor(cacheable)) {
      callback.onCached(cacheEntry);
      return;
    }
    File cacheDir = context.getCacheDir();
    File file = new File(cacheDir, cacheable.getCacheKey());
    DownloadListener listener = new DownloadListener(cacheable, callback);
    downloader.downloadFile(cacheable, file, listener);
  }

  public interface Cacheable {

    String getCacheKey();

    long getCacheCode();

    String getSourceUrl();
  }

  private class DownloadListener implements BackgroundTask.TaskListener<File> {
    private final Cacheable cacheable;
    private final CacheCallback callback;

    DownloadListener(Cacheable cacheable, CacheCallback callback) {
      this.cacheable = cacheable;
      this.callback = callback;
    }

    @Override
    public void onSuccess(BackgroundTask task, File result) {
      onDownloaded(task, result);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
      callback.onCachingFailed(result.getError());
    }

    public void onDownloaded(BackgroundTask task, File file) {
      CacheEntry entry = ResourceCache.this.getOrCreateEntry(cacheable, file);
      callback.onCached(entry);
    }
  }

  public interface CacheCallback {
    void onCached(CacheEntry entry);
    void onCachingFailed(Throwable e);
  }
}
