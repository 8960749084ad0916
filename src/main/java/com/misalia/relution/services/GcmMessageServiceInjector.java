/*
 * Static setters that fill the messageHandler, configurationService and tokenStore fields of a
 * GcmMessageService, each assigned as given. The service's message and token callbacks read these
 * fields, so they need to be set before those callbacks run.
 */
package com.misalia.relution.services;

import dagger.MembersInjector;
import app.policy.ActionHandler;
import app.policy.PushTokenManager;

import com.misalia.relution.model.policies.GcmServiceConfigurationService;

/**
 * Injector for field injection into GcmMessageService.
 */
public abstract class GcmMessageServiceInjector implements MembersInjector {

    public static void injectMessageHandler(GcmMessageService instance, ActionHandler messageHandler) {
        instance.messageHandler = messageHandler;
    }

    public static void injectConfigurationService(GcmMessageService instance, GcmServiceConfigurationService configurationService) {
        instance.configurationService = configurationService;
    }

    public static void injectTokenStore(GcmMessageService instance, PushTokenManager tokenStore) {
        instance.tokenStore = tokenStore;
    }
}
