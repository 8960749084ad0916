package com.misalia.relution.services;

import inject.FieldInjector;

/**
 * Injector for field injection into AlarmReceiver.
 */
public abstract class AlarmReceiverInjector implements FieldInjector {

    /**
     * This stores the AppBlocker in the nested AlarmReceiver without a null check.
     */
    public static void injectAppBlocker(AppBlocker.AlarmReceiver instance, AppBlocker appBlocker) {
        instance.appBlocker = appBlocker;
    }
}
