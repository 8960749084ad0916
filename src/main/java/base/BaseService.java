package base;

import android.app.Service;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Base of the app's services: onCreate sets the service's @Inject fields through the
 * application's injector before anything else runs.
 */
public abstract class BaseService extends Service {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        if (getApplication() instanceof HasAndroidInjector) {
            AndroidInjector<Object> injector = ((HasAndroidInjector) getApplication()).androidInjector();
            if (injector instanceof DispatchingAndroidInjector) {
                ((DispatchingAndroidInjector<Object>) injector).maybeInject(this);
            }
        }
        super.onCreate();
    }
}
