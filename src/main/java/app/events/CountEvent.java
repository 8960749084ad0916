/*
 * Event carrying one integer count beside its type code.
 */
package app.events;

public class CountEvent extends AppEvent
{
  public final int count;

  protected CountEvent(int eventType, int value)
  {
    super(eventType);
    this.count = value;
  }
}
