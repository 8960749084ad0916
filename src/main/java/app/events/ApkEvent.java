package app.events;

import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Event carrying an APK file and its package info.
 */
public class ApkEvent extends AppEvent
{
  /**
   * Set by postApkInstalled with event type 0, together with the package info.
   */
  public final File file;
  public final PackageInfo packageInfo;



  protected ApkEvent(int eventType, File file, PackageInfo packageInfo)
  {
    super(eventType);
    this.file = file;
    this.packageInfo = packageInfo;
  }
}
