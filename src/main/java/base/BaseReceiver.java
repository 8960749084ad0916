package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Base of the app's broadcast receivers: each broadcast first sets the receiver's @Inject fields
 * through the application's injector (subclasses call super.onReceive first). A receiver without
 * an injector (one whose fields are set by its owner) is left as it is.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        Object application = context.getApplicationContext();
        if (application instanceof HasAndroidInjector) {
            AndroidInjector<Object> injector = ((HasAndroidInjector) application).androidInjector();
            if (injector instanceof DispatchingAndroidInjector) {
                ((DispatchingAndroidInjector<Object>) injector).maybeInject(this);
            }
        }
    }
}
