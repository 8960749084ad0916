/*
 * Declares an AndroidInjector subcomponent; its nested Builder extends AndroidInjector.Factory.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface SubcomponentR0 extends AndroidInjector {

  interface Builder extends AndroidInjector.Factory {}
}
