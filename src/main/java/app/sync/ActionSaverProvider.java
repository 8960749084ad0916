package app.sync;

import app.dao.ActionDao;

import inject.e_2;

import c3.a_2;

import com.google.gson.Gson;

import f4.c_2;

/**
 * Builds a new ActionEntityService on every get, pulling each dependency from its provider.
 * Nothing is cached.
 */
public final class ActionSaverProvider implements e_2 {

    private final a_2 storeProvider;
    private final a_2 gsonProvider;
    private final a_2 queueProvider;

    public ActionSaverProvider(a_2 storeProvider, a_2 gsonProvider, a_2 queueProvider) {
        this.storeProvider = storeProvider;
        this.gsonProvider = gsonProvider;
        this.queueProvider = queueProvider;
    }

    public static ActionSaverProvider create(a_2 storeProvider, a_2 gsonProvider, a_2 queueProvider) {
        return new ActionSaverProvider(storeProvider, gsonProvider, queueProvider);
    }

    public static ActionEntityService createSaver(ActionDao store, Gson gson, c_2 queue) {
        return new ActionEntityService(store, gson, queue);
    }

    @Override
    public ActionEntityService get() {
        // The casts assume each provider yields the matching type; a mismatch throws
        // ClassCastException here.
        return createSaver((ActionDao)storeProvider.get(), (Gson)gsonProvider.get(), (c_2)queueProvider.get());
    }
}
