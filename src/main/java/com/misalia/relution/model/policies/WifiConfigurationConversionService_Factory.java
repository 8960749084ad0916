/*
 * Supplies WifiConfigurationConversionService instances through Dagger's Factory interface. Each
 * get call reads the resource cache from its provider and builds a new service. create wraps a
 * provider into a factory, and newInstance constructs a service from an already resolved cache.
 */
package com.misalia.relution.model.policies;

import app.action3.ResourceCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiConfigurationConversionService_Factory implements Factory<WifiConfigurationConversionService> {
  private final Provider<ResourceCache> fileCacheProvider;

  public WifiConfigurationConversionService_Factory(Provider<ResourceCache> fileCacheProvider) {
    this.fileCacheProvider = fileCacheProvider;
  }

  @Override
  public WifiConfigurationConversionService get() {
    return newInstance(fileCacheProvider.get());
  }

  public static WifiConfigurationConversionService_Factory create(
      Provider<ResourceCache> fileCacheProvider) {
    return new WifiConfigurationConversionService_Factory(fileCacheProvider);
  }

  public static WifiConfigurationConversionService newInstance(ResourceCache fileCache) {
    return new WifiConfigurationConversionService(fileCache);
  }
}
