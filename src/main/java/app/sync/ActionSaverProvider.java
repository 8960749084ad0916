/*
 * Dagger factory that builds a new ActionEntityService on every get(), pulling the DAO, Gson and
 * EventBus from three injected providers.
 */
package app.sync;

import app.dao.ActionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public final class ActionSaverProvider implements Factory {

    /**
     * The providers are raw types, so get() casts what each one returns.
     */
    private final Provider storeProvider;
    private final Provider gsonProvider;
    private final Provider queueProvider;

    public ActionSaverProvider(Provider storeProvider, Provider gsonProvider, Provider queueProvider) {
        this.storeProvider = storeProvider;
        this.gsonProvider = gsonProvider;
        this.queueProvider = queueProvider;
    }

    /**
     * Static entry point that wraps the three providers without calling any of them.
     */
    public static ActionSaverProvider create(Provider storeProvider, Provider gsonProvider, Provider queueProvider) {
        return new ActionSaverProvider(storeProvider, gsonProvider, queueProvider);
    }

    /**
     * Builds the service directly from instances already in hand, without going through providers.
     */
    public static ActionEntityService createSaver(ActionDao store, Gson gson, EventBus queue) {
        return new ActionEntityService(store, gson, queue);
    }

    @Override
    public ActionEntityService get() {
        // Each call asks the providers in the order store, gson, queue; a provider returning the
        // wrong type fails with a ClassCastException here.
        return createSaver((ActionDao)storeProvider.get(), (Gson)gsonProvider.get(), (EventBus)queueProvider.get());
    }
}
