/*
 * Factory for LifecycleMonitor built on Dagger's Factory interface. create returns one shared
 * factory, which InstanceHolder builds the first time it is used. Each get or newInstance call
 * builds a new LifecycleMonitor with its no-argument constructor.
 */
package com.misalia.relution.model.entities;

import dagger.internal.Factory;

public final class LifecycleMonitor_Factory implements Factory {
  @Override
  public LifecycleMonitor get() {
    return newInstance();
  }

  public static LifecycleMonitor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LifecycleMonitor newInstance() {
    return new LifecycleMonitor();
  }

  private static final class InstanceHolder {
    private static final LifecycleMonitor_Factory INSTANCE = new LifecycleMonitor_Factory();
  }
}
