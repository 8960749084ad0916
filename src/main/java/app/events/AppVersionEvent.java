/*
 * Event about one app version; within AppEvent, only postAppFailed fills the error, and the other
 * helpers leave it null.
 */
package app.events;

import com.misalia.net.NetworkError2;
import com.misalia.relution.model.entities.app.AppVersionModel;

public class AppVersionEvent extends AppEvent
{
  public final AppVersionModel appVersion;
  public final NetworkError2 error;

  protected AppVersionEvent(int eventType, AppVersionModel appVersion, NetworkError2 error)
  {
    super(eventType);
    this.appVersion = appVersion;
    this.error = error;
  }
}
