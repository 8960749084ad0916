/*
 * Dagger factory that builds an ActionsViewModel from an ActionHandler, a Context and a
 * PushTokenManager. get() asks each provider for a value and passes them, in that order, through
 * provideInstance to the view-model constructor.
 */
package app.di3;

import app.policy.ActionHandler;
import app.policy.PushTokenManager;

import android.content.Context;

import javax.inject.Provider;

public final class PresenterProvider implements dagger.internal.Factory<ActionsViewModel> {
    private final Provider<ActionHandler> repoProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PushTokenManager> stateProvider;

    /**
     * The action handler provider is stored as repoProvider and the push token manager provider as
     * stateProvider.
     */
    public PresenterProvider(Provider<ActionHandler> actionHandlerProvider, Provider<Context> contextProvider, Provider<PushTokenManager> pushTokenManagerProvider) {
        this.repoProvider = actionHandlerProvider;
        this.contextProvider = contextProvider;
        this.stateProvider = pushTokenManagerProvider;
    }

    public static PresenterProvider create(Provider<ActionHandler> actionHandlerProvider, Provider<Context> contextProvider, Provider<PushTokenManager> pushTokenManagerProvider) {
        return new PresenterProvider(actionHandlerProvider, contextProvider, pushTokenManagerProvider);
    }

    public static ActionsViewModel provideInstance(ActionHandler actionHandler, Context context, PushTokenManager pushTokenManager) {
        return new ActionsViewModel(actionHandler, context, pushTokenManager);
    }

    @Override
    public ActionsViewModel get() {
        // Each call creates a new ActionsViewModel; the three argument types differ, so a
        // misordered call fails to compile.
        return provideInstance(this.repoProvider.get(), this.contextProvider.get(), this.stateProvider.get());
    }
}
