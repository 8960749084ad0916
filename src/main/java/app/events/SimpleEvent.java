/*
 * Payload-free event; AppEvent posts 0 connected, 1 disconnected.
 */
package app.events;

public class SimpleEvent extends AppEvent
{
  protected SimpleEvent(int eventType)
  {
    super(eventType);
  }
}
