/*
 * Event carrying one string; AppEvent posts plain, non-sticky messages through it.
 */
package app.events;

public class NameEvent extends AppEvent
{
  public final String name;

  protected NameEvent(int eventType, String name)
  {
    super(eventType);
    this.name = name;
  }
}
