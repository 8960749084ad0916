package com.misalia.relution.model.actions;

import android.content.Context;

import c3.a_2;

import com.misalia.relution.model.entities.mdm.ActionModel;

import f4.c_2;

import app.sse.AlertService;

public final class AlertAction_Factory {
    private final a_2 contextProvider;
    private final a_2 alertServiceProvider;
    private final a_2 eventBusProvider;

    public AlertAction_Factory(a_2 contextProvider,
                               a_2 alertServiceProvider, a_2 eventBusProvider) {
        this.contextProvider = contextProvider;
        this.alertServiceProvider = alertServiceProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static AlertAction_Factory create(a_2 contextProvider,
                                             a_2 alertServiceProvider, a_2 eventBusProvider) {
        return new AlertAction_Factory(contextProvider, alertServiceProvider, eventBusProvider);
    }

    public static AlertAction newInstance(Context context, AlertService alertService,
                                          c_2 eventBus, ActionModel parent, AlertAction.Arguments arguments,
                                          Action.ActionCallback callback) {
        return new AlertAction(context, alertService, eventBus, parent, arguments, callback);
    }

    /**
     * Each call resolves fresh instances from the three providers and combines them with the
     * per-call parent, arguments and callback.
     */
    public AlertAction get(ActionModel parent, AlertAction.Arguments arguments, Action.ActionCallback callback) {
        // The providers are untyped, so each value is cast to the type the action constructor
        // expects; a provider of the wrong type fails here with a ClassCastException.
        return newInstance((Context) contextProvider.get(), (AlertService) alertServiceProvider.get(),
                (c_2) eventBusProvider.get(), parent, arguments, callback);
    }
}
