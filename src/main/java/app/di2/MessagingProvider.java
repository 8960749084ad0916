/*
 * Exposes the module's FirebaseMessaging to injection through provideMessaging, with no further
 * dependencies.
 */
package app.di2;

import com.google.firebase.messaging.FirebaseMessaging;
import javax.inject.Provider;

public final class MessagingProvider implements Provider<FirebaseMessaging> {
  private final AppProviderModule module;

  public MessagingProvider(AppProviderModule module) {
    this.module = module;
  }

  public static MessagingProvider create(AppProviderModule module) {
    return new MessagingProvider(module);
  }

  public static FirebaseMessaging provideMessaging(AppProviderModule instance) {
    // The result is returned without a null check, so a null from getFirebaseMessaging reaches the
    // caller.
    return instance.getFirebaseMessaging();
  }

  @Override
  public FirebaseMessaging get() {
    return provideMessaging(module);
  }
}
