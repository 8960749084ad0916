/*
 * Static setters that place an ActionDao and an ActionHandler into the actionRepository and
 * notifier fields of an MdmReceiver, each assigned as given.
 */
package com.misalia.relution.receiver;

import app.dao.ActionDao;
import dagger.MembersInjector;
import app.policy.ActionHandler;

/**
 * Injector for field injection into MdmReceiver.
 */
public abstract class MdmReceiverInjector implements MembersInjector {

    public static void injectSettingsLoader(MdmReceiver instance, ActionDao actionRepository) {
        instance.actionRepository = actionRepository;
    }

    public static void injectMessageHandler(MdmReceiver instance, ActionHandler notifier) {
        instance.notifier = notifier;
    }
}
