package app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Base of the app's fragments: onAttach sets the fragment's @Inject fields through the
 * application's injector, before the fragment is created. A fragment without injected fields has
 * no injector and is left as it is.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        Object application = context.getApplicationContext();
        if (application instanceof HasAndroidInjector) {
            AndroidInjector<Object> injector = ((HasAndroidInjector) application).androidInjector();
            if (injector instanceof DispatchingAndroidInjector) {
                ((DispatchingAndroidInjector<Object>) injector).maybeInject(this);
            }
        }
        super.onAttach(context);
    }
}
