package app.di3;

import app.policy.ActionHandler;
import app.policy.PushTokenManager;

import android.content.Context;

import c3.a_2;

/**
 * Factory that builds a new ActionsViewModel on every get, reading each dependency from its
 * provider at that moment.
 */
public final class PresenterProvider implements b3.e_2<ActionsViewModel> {
    private final a_2<ActionHandler> repoProvider;
    private final a_2<Context> contextProvider;
    private final a_2<PushTokenManager> stateProvider;

    public PresenterProvider(a_2<ActionHandler> actionHandlerProvider, a_2<Context> contextProvider, a_2<PushTokenManager> pushTokenManagerProvider) {
        this.repoProvider = actionHandlerProvider;
        this.contextProvider = contextProvider;
        this.stateProvider = pushTokenManagerProvider;
    }

    public static PresenterProvider create(a_2<ActionHandler> actionHandlerProvider, a_2<Context> contextProvider, a_2<PushTokenManager> pushTokenManagerProvider) {
        return new PresenterProvider(actionHandlerProvider, contextProvider, pushTokenManagerProvider);
    }

    /**
     * Builds the view model from dependencies the caller already holds, without going through the
     * providers.
     */
    public static ActionsViewModel provideInstance(ActionHandler actionHandler, Context context, PushTokenManager pushTokenManager) {
        return new ActionsViewModel(actionHandler, context, pushTokenManager);
    }

    @Override
    public ActionsViewModel get() {
        // Arguments are passed in constructor order: handler, context, then token manager.
        return provideInstance(this.repoProvider.get(), this.contextProvider.get(), this.stateProvider.get());
    }
}
