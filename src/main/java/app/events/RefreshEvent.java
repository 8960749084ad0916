/*
 * Payload-free event; AppEvent posts it sticky, 0 refresh, 1 resume.
 */
package app.events;

public class RefreshEvent extends AppEvent
{
  protected RefreshEvent(int eventType)
  {
    super(eventType);
  }
}
