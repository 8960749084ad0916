/*
 * Dagger factory for the AppDatabase, delegating to ActivityModule.provideDatabaseHolder with a
 * Context taken from its provider.
 */
package app.di2;

import android.content.Context;

import app.database.AppDatabase;

import dagger.internal.Factory;
import inject.Preconditions;

import javax.inject.Provider;

public final class DatabaseHolderFactory implements Factory<AppDatabase> {
  private final ActivityModule module;

  private final Provider<Context> context;

  public DatabaseHolderFactory(ActivityModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public AppDatabase get() {
    // Every call re-runs the open-with-fallback sequence. Sharing one database therefore relies on
    // the binding's scope, not on this factory.
    return provideDatabaseHolder(module, context.get());
  }

  public static DatabaseHolderFactory create(ActivityModule module,
      Provider<Context> context) {
    return new DatabaseHolderFactory(module, context);
  }

  public static AppDatabase provideDatabaseHolder(ActivityModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDatabaseHolder(context));
  }
}
