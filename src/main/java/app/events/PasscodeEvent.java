package app.events;

import com.misalia.relution.model.security.Session;

/**
 * Passcode-related event, optionally carrying the current session
 */
public class PasscodeEvent extends AppEvent
{
  /**
   * Null for type 0 requests, set for type 1 results.
   */
  public final Session passcodeSettings;



  protected PasscodeEvent(int eventType, Session passcodeSettings)
  {
    super( eventType );
    this.passcodeSettings = passcodeSettings;
  }
}
