/*
 * Single static setter that stores an AppBlocker in the appBlocker field of the nested
 * AppBlocker.AlarmReceiver class.
 */
package com.misalia.relution.services;

import dagger.MembersInjector;

/**
 * Injector for field injection into AlarmReceiver.
 */
public abstract class AlarmReceiverInjector implements MembersInjector {

    public static void injectAppBlocker(AppBlocker.AlarmReceiver instance, AppBlocker appBlocker) {
        instance.appBlocker = appBlocker;
    }
}
