/*
 * Dagger injector for PasscodeFragment that assigns the EventBus and the DeviceEnrollmentManager
 * to the fragment's package-private fields; onResume needs the bus to register, and the submit
 * paths need the manager.
 */
package app.enrollment;

import dagger.MembersInjector;

import app.policy.DeviceEnrollmentManager;

import org.greenrobot.eventbus.EventBus;

public abstract class PasscodeFragmentInjector implements MembersInjector<PasscodeFragment> {
    public static void injectEventDispatcher(PasscodeFragment fragment, EventBus dispatcher) {
        fragment.eventDispatcher = dispatcher;
    }

    public static void injectHandler(PasscodeFragment fragment, DeviceEnrollmentManager handler) {
        fragment.handler2 = handler;
    }
}
