/*
 * Exposes the module's FirebaseCrashlytics instance to injection; get needs no other dependency
 * and defers to provideCrashlytics.
 */
package app.di2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import javax.inject.Provider;

public final class CrashlyticsProvider implements Provider<FirebaseCrashlytics> {
  private final AppProviderModule module;

  public CrashlyticsProvider(AppProviderModule module) {
    this.module = module;
  }

  public static CrashlyticsProvider create(AppProviderModule module) {
    return new CrashlyticsProvider(module);
  }

  public static FirebaseCrashlytics provideCrashlytics(AppProviderModule instance) {
    // Unlike the null-checked providers, this returns getCrashlytics unchanged, so a null reaches
    // the caller.
    return instance.getCrashlytics();
  }

  @Override
  public FirebaseCrashlytics get() {
    return provideCrashlytics(module);
  }
}
