/*
 * Supplies ResourceCache instances through a factory holding providers for the context, the file
 * cache DAO and the download manager. get resolves all three on each call and builds a new cache.
 * The static create does the same from ready values.
 */
package app.action3;

import app.dao.FileCacheDao;

import app.policy.AppDownloadManager;

import android.content.Context;

public final class ResourceCacheProvider implements dagger.internal.Factory {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider storeProvider;

  private final javax.inject.Provider downloaderProvider;

  public ResourceCacheProvider(
      javax.inject.Provider contextProvider, javax.inject.Provider storeProvider, javax.inject.Provider downloaderProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.downloaderProvider = downloaderProvider;
  }

  public static ResourceCacheProvider of(
      javax.inject.Provider contextProvider, javax.inject.Provider storeProvider, javax.inject.Provider downloaderProvider) {
    return new ResourceCacheProvider(contextProvider, storeProvider, downloaderProvider);
  }

  public static ResourceCache create(
      Context context, FileCacheDao store, AppDownloadManager downloader) {
    return new ResourceCache(context, store, downloader);
  }

  @Override
  public ResourceCache get() {
    // The raw providers are type-checked only by these casts, so a provider of the wrong type
    // fails here with ClassCastException.
    return create(
        (Context) contextProvider.get(), (FileCacheDao) storeProvider.get(), (AppDownloadManager) downloaderProvider.get());
  }
}
