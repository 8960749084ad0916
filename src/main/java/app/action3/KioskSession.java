package app.action3;

import android.content.Context;
import android.os.Bundle;

/**
 * The jobs that the timer service and the broadcast receivers start by job id or intent action;
 * sendDeviceInfo and startAutoEnrollment take the extras of the job or intent.
 */
public interface KioskSession {
  void sendExecutedPolicy();

  void retrySendActionState();

  void checkCompliance();

  void validateGracePeriod();

  void sendComplianceHistory();

  void uploadHistory();

  void fetchPolicy();

  void uninstallSelf(Context context);

  void processActions();

  void sendDeviceInfo(Bundle extras);

  void startAutoEnrollment(Bundle extras);

  void sendViolations();

  void uninstallPackage(Context context, String packageName);

  void requestEnrollmentType();
}
