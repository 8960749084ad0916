package app.action3;

import com.android.volley.RequestQueue;

import app.codec.ApiRequestFactory;
import app.database.AppDatabase;
import app.policy.NetworkManager;

/**
 * Provider-backed factory. Each get() call resolves all four providers again and builds a new
 * AppStateHolder.
 */
public final class ActionSenderFactory implements b3.e_2 {
    private final c3.a_2 queueProvider;
    private final c3.a_2 actionDaoProvider;
    private final c3.a_2 networkProvider;
    private final c3.a_2 requestFactoryProvider;

    public ActionSenderFactory(c3.a_2 queueProvider, c3.a_2 actionDaoProvider, c3.a_2 networkProvider, c3.a_2 requestFactoryProvider) {
        this.queueProvider = queueProvider;
        this.actionDaoProvider = actionDaoProvider;
        this.networkProvider = networkProvider;
        this.requestFactoryProvider = requestFactoryProvider;
    }

    @Override
    public AppStateHolder get() {
        // The second provider must yield an AppDatabase, despite its name; any wrong type fails
        // here with ClassCastException.
        return ActionSenderFactory.createSender(
                (RequestQueue) queueProvider.get(),
                (AppDatabase) actionDaoProvider.get(),
                (NetworkManager) networkProvider.get(),
                (ApiRequestFactory) requestFactoryProvider.get());
    }

    public static ActionSenderFactory of(c3.a_2 queueProvider, c3.a_2 actionDaoProvider, c3.a_2 networkProvider, c3.a_2 requestFactoryProvider) {
        return new ActionSenderFactory(queueProvider, actionDaoProvider, networkProvider, requestFactoryProvider);
    }

    public static AppStateHolder createSender(RequestQueue requestQueue, AppDatabase actionDatabase, NetworkManager networkState, ApiRequestFactory requestFactory) {
        return new AppStateHolder(requestQueue, actionDatabase, networkState, requestFactory);
    }
}
