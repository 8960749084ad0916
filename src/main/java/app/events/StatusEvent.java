/*
 * Payload-free event whose type code alone gives the sync or login status.
 */
package app.events;

public class StatusEvent extends AppEvent
{
  protected StatusEvent(int eventType)
  {
    super(eventType);
  }
}
