/*
 * Sets an EnrollmentReceiver's public kioskSession field to the given KioskSession, replacing any
 * earlier value without checks.
 */
package app.injection;

import app.action3.KioskSession;

import com.misalia.relution.receiver.EnrollmentReceiver;

public abstract class EnrollmentReceiverInjector implements dagger.MembersInjector {
  public static void injectEnrollmentStore(
          EnrollmentReceiver instance, KioskSession enrollmentStore) {
    instance.kioskSession = enrollmentStore;
  }
}
