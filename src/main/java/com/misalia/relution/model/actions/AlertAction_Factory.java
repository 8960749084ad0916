/*
 * Builds AlertAction instances by taking a Context, an AlertService and an EventBus from raw
 * Providers and combining them with the parent model, arguments and callback given on each call.
 * The constructor and create only store the providers. get resolves all three providers on every
 * call and delegates to the static newInstance, which can also be called directly with ready
 * dependencies.
 */
package com.misalia.relution.model.actions;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;

import app.sse.AlertService;

public final class AlertAction_Factory {
    private final Provider contextProvider;
    private final Provider alertServiceProvider;
    private final Provider eventBusProvider;

    public AlertAction_Factory(Provider contextProvider,
                               Provider alertServiceProvider, Provider eventBusProvider) {
        this.contextProvider = contextProvider;
        this.alertServiceProvider = alertServiceProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static AlertAction_Factory create(Provider contextProvider,
                                             Provider alertServiceProvider, Provider eventBusProvider) {
        return new AlertAction_Factory(contextProvider, alertServiceProvider, eventBusProvider);
    }

    public static AlertAction newInstance(Context context, AlertService alertService,
                                          EventBus eventBus, ActionModel parent, AlertAction.Arguments arguments,
                                          Action.ActionCallback callback) {
        return new AlertAction(context, alertService, eventBus, parent, arguments, callback);
    }

    public AlertAction get(ActionModel parent, AlertAction.Arguments arguments, Action.ActionCallback callback) {
        // The providers are raw, so each get() result is cast, and a provider that yields another
        // type fails here with ClassCastException.
        return newInstance((Context) contextProvider.get(), (AlertService) alertServiceProvider.get(),
                (EventBus) eventBusProvider.get(), parent, arguments, callback);
    }
}
