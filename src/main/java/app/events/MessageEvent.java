/*
 * Event carrying a text message; AppEvent publishes it sticky.
 */
package app.events;

public class MessageEvent extends AppEvent
{
  public final String message;

  protected MessageEvent(int eventType, String message)
  {
    super(eventType);
    this.message = message;
  }
}
