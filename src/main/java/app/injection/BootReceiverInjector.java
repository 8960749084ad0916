/*
 * Sets a BootReceiver's public dataStore field to the given DataStore, overwriting any earlier
 * value without checks.
 */
package app.injection;

import app.policy.DataStore;

import com.misalia.relution.receiver.BootReceiver;

public abstract class BootReceiverInjector implements dagger.MembersInjector {
  public static void injectBootSetting(BootReceiver instance, DataStore bootSetting) {
    instance.dataStore = bootSetting;
  }
}
