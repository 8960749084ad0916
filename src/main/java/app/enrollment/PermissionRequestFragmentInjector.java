/*
 * Dagger injector that assigns the EventBus to PermissionRequestFragment, whose onResume registers
 * with it without a null check.
 */
package app.enrollment;

import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

public abstract class PermissionRequestFragmentInjector implements MembersInjector<PermissionRequestFragment> {
    public static void injectEventDispatcher(PermissionRequestFragment fragment, EventBus dispatcher) {
        fragment.eventDispatcher = dispatcher;
    }
}
