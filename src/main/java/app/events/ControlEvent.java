/*
 * Payload-free event; AppEvent posts 0 for start, 1 for stop.
 */
package app.events;

public class ControlEvent extends AppEvent
{
  protected ControlEvent( int eventType )
  {
    super( eventType );
  }
}
