package app.action3;

import app.dao.FileCacheDao;

import app.policy.AppDownloadManager;

import android.content.Context;

/**
 * Each get() builds a new ResourceCache from the three providers; nothing is cached.
 */
public final class ResourceCacheProvider implements b3.e_2 {
  private final c3.a_2 contextProvider;

  private final c3.a_2 storeProvider;

  private final c3.a_2 downloaderProvider;

  public ResourceCacheProvider(
      c3.a_2 contextProvider, c3.a_2 storeProvider, c3.a_2 downloaderProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.downloaderProvider = downloaderProvider;
  }

  public static ResourceCacheProvider of(
      c3.a_2 contextProvider, c3.a_2 storeProvider, c3.a_2 downloaderProvider) {
    return new ResourceCacheProvider(contextProvider, storeProvider, downloaderProvider);
  }

  public static ResourceCache create(
      Context context, FileCacheDao store, AppDownloadManager downloader) {
    return new ResourceCache(context, store, downloader);
  }

  @Override
  public ResourceCache get() {
    // Casts follow constructor order; a wrongly typed provider fails here with ClassCastException.
    return create(
        (Context) contextProvider.get(), (FileCacheDao) storeProvider.get(), (AppDownloadManager) downloaderProvider.get());
  }
}
