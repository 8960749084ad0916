/*
 * Declares an AndroidInjector subtype whose nested Builder extends AndroidInjector.Factory, adding
 * nothing.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface PresenterInjector extends AndroidInjector {

    interface Builder extends AndroidInjector.Factory {
    }
}
