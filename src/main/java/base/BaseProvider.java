package base;

import android.content.ContentProvider;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Base of the app's content providers: onCreate sets the provider's @Inject fields through the
 * application's injector. Providers are created before Application.onCreate, so the application's
 * injector must be ready by then.
 */
public abstract class BaseProvider extends ContentProvider {

    @Override
    @SuppressWarnings("unchecked")
    public boolean onCreate() {
        Context context = getContext();
        Object application = context == null ? null : context.getApplicationContext();
        if (application instanceof HasAndroidInjector) {
            AndroidInjector<Object> injector = ((HasAndroidInjector) application).androidInjector();
            if (injector instanceof DispatchingAndroidInjector) {
                ((DispatchingAndroidInjector<Object>) injector).maybeInject(this);
            }
        }
        return true;
    }
}
