/*
 * Event carrying one progress value; AppEvent always posts type 0.
 */
package app.events;

public class ProgressEvent extends AppEvent
{
  public final int value;

  protected ProgressEvent(int eventType, int value)
  {
    super(eventType);
    this.value = value;
  }
}
