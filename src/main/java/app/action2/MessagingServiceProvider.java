/*
 * Builds OsUpdateProvider instances for dependency injection from seven providers. get resolves
 * every provider once per call, casts each result to the type the OsUpdateProvider constructor
 * expects and passes them through newInstance, so each call yields a new instance. The casts fix
 * what each provider must yield: apiClientProvider a SecurityStorage, senderProvider a
 * LocationTracker, tokenStoreProvider a NetworkManager and registrationStoreProvider a
 * DevicePolicyHelper. Any other type fails with ClassCastException inside get.
 */
package app.action2;

import app.auth.SecurityStorage;
import app.policy.DevicePolicyHelper;
import app.policy.LocationTracker;
import app.policy.NetworkManager;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingServiceProvider implements dagger.internal.Factory {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider apiClientProvider;

  private final javax.inject.Provider senderProvider;

  private final javax.inject.Provider requestQueueProvider;

  private final javax.inject.Provider tokenStoreProvider;

  private final javax.inject.Provider registrationStoreProvider;

  private final javax.inject.Provider messagingProvider;

  public MessagingServiceProvider(javax.inject.Provider contextProvider,
      javax.inject.Provider apiClientProvider, javax.inject.Provider senderProvider,
      javax.inject.Provider requestQueueProvider, javax.inject.Provider tokenStoreProvider,
      javax.inject.Provider registrationStoreProvider,
      javax.inject.Provider messagingProvider) {
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
    this.senderProvider = senderProvider;
    this.requestQueueProvider = requestQueueProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.registrationStoreProvider = registrationStoreProvider;
    this.messagingProvider = messagingProvider;
  }

  @Override
  public OsUpdateProvider get() {
    // All seven providers are resolved before construction; an exception from any of them means no
    // instance is built.
    return newInstance((Context) contextProvider.get(), (SecurityStorage) apiClientProvider.get(), (LocationTracker) senderProvider.get(), (com.android.volley.RequestQueue) requestQueueProvider.get(), (NetworkManager) tokenStoreProvider.get(), (DevicePolicyHelper) registrationStoreProvider.get(), (FirebaseMessaging) messagingProvider.get());
  }

  public static MessagingServiceProvider create(javax.inject.Provider contextProvider,
      javax.inject.Provider apiClientProvider, javax.inject.Provider senderProvider,
      javax.inject.Provider requestQueueProvider, javax.inject.Provider tokenStoreProvider,
      javax.inject.Provider registrationStoreProvider,
      javax.inject.Provider messagingProvider) {
    return new MessagingServiceProvider(contextProvider, apiClientProvider, senderProvider, requestQueueProvider, tokenStoreProvider, registrationStoreProvider, messagingProvider);
  }

  /**
   * Builds the instance directly from resolved dependencies, bypassing providers; get ends here.
   */
  public static OsUpdateProvider newInstance(Context context, SecurityStorage apiClient,
      LocationTracker sender, com.android.volley.RequestQueue requestQueue, NetworkManager tokenStore,
      DevicePolicyHelper registrationStore, FirebaseMessaging messaging) {
    return new OsUpdateProvider(context, apiClient, sender, requestQueue, tokenStore, registrationStore, messaging);
  }
}
