/*
 * Static setters that store an IntercomMessenger and a SecurityStorage in the packageChecker and
 * settingsSource fields of an IntercomBroadcastReceiver, each assigned as given without checks.
 */
package com.misalia.relution.receiver;

import app.auth.SecurityStorage;
import dagger.MembersInjector;
import app.sse.IntercomMessenger;

/**
 * Injector for field injection into IntercomBroadcastReceiver.
 */
public abstract class IntercomReceiverInjector implements MembersInjector {

    public static void injectIntercomMessenger(IntercomBroadcastReceiver instance, IntercomMessenger packageChecker) {
        instance.packageChecker = packageChecker;
    }

    public static void injectSessionManager(IntercomBroadcastReceiver instance, SecurityStorage settingsSource) {
        instance.settingsSource = settingsSource;
    }
}
