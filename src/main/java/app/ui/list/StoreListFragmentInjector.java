/*
 * Static setters write each dependency straight into a StoreListFragment field; they can reach
 * those protected and package-private fields because this class is in the same package. None of
 * them checks for null, so a dependency left unset fails later where the fragment uses it, for
 * example dataSource in onResume or session in onError.
 */
package app.ui.list;

import app.policy.AppInstallService;
import app.policy.DeviceManager;
import app.policy.StoreApplicationManager;

import app.auth.SecurityStorage;
import org.greenrobot.eventbus.EventBus;

import com.misalia.threading.TaskScheduler;

import dagger.MembersInjector;

public abstract class StoreListFragmentInjector implements MembersInjector {
    public static void setProvider(StoreListFragment target, AppInstallService provider) {
        target.provider = provider;
    }

    public static void setDataSource(StoreListFragment target, StoreApplicationManager dataSource) {
        target.dataSource = dataSource;
    }

    public static void setEventBus(StoreListFragment target, EventBus eventBus) {
        target.eventBus = eventBus;
    }

    public static void setRequestQueue(StoreListFragment target, TaskScheduler requestQueue) {
        target.requestQueue = requestQueue;
    }

    public static void setPreferences(StoreListFragment target, DeviceManager preferences) {
        target.preferences = preferences;
    }

    public static void setSession(StoreListFragment target, SecurityStorage session) {
        target.session = session;
    }
}
