/*
 * Builds an AppStateHolder in the Dagger factory style. get() reads a request queue, database,
 * network manager and request factory from its four providers, casts each to the type createSender
 * expects, and passes them on. createSender can also be called directly when no providers are at
 * hand.
 */
package app.action3;

import com.android.volley.RequestQueue;

import app.codec.RelutionRequestFactory;
import app.database.AppDatabase;
import app.policy.NetworkManager;

public final class ActionSenderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider queueProvider;
    /**
     * This provider supplies the AppDatabase itself; AppStateHolder takes the action DAO from it.
     */
    private final javax.inject.Provider actionDaoProvider;
    private final javax.inject.Provider networkProvider;
    private final javax.inject.Provider requestFactoryProvider;

    public ActionSenderFactory(javax.inject.Provider queueProvider, javax.inject.Provider actionDaoProvider, javax.inject.Provider networkProvider, javax.inject.Provider requestFactoryProvider) {
        this.queueProvider = queueProvider;
        this.actionDaoProvider = actionDaoProvider;
        this.networkProvider = networkProvider;
        this.requestFactoryProvider = requestFactoryProvider;
    }

    @Override
    public AppStateHolder get() {
        // Each call asks every provider again and builds a new AppStateHolder. A provider that
        // yields the wrong type fails here with ClassCastException.
        return ActionSenderFactory.createSender(
                (RequestQueue) queueProvider.get(),
                (AppDatabase) actionDaoProvider.get(),
                (NetworkManager) networkProvider.get(),
                (RelutionRequestFactory) requestFactoryProvider.get());
    }

    public static ActionSenderFactory of(javax.inject.Provider queueProvider, javax.inject.Provider actionDaoProvider, javax.inject.Provider networkProvider, javax.inject.Provider requestFactoryProvider) {
        return new ActionSenderFactory(queueProvider, actionDaoProvider, networkProvider, requestFactoryProvider);
    }

    public static AppStateHolder createSender(RequestQueue requestQueue, AppDatabase actionDatabase, NetworkManager networkState, RelutionRequestFactory requestFactory) {
        return new AppStateHolder(requestQueue, actionDatabase, networkState, requestFactory);
    }
}
