package app.action3;

import android.content.Context;
import android.os.Bundle;

/**
 * Lifecycle contract for a kiosk session; hostContext is passed to attach and showMessage, and
 * Bundle state is saved and restored across host recreation.
 */
public interface KioskSession {
  void start();

  void stop();

  void checkCompliance();

  void pause();

  void resume();

  void destroy();

  void finish();

  void attach(Context hostContext);

  void detach();

  void saveState(Bundle outState);

  void restoreState(Bundle savedInstanceState);

  void reset();

  void showMessage(Context hostContext, String message);

  void refresh();
}
