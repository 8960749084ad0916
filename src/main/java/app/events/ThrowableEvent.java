/*
 * Event wrapping a Throwable behind a getter; the value may be null, as postEmptyException passes.
 */
package app.events;

public class ThrowableEvent extends AppEvent
{
  private final Throwable throwable;

  protected ThrowableEvent(int eventType, Throwable run)
  {
    super( eventType );
    this.throwable = run;
  }

  public Throwable getThrowable()
  {
    return this.throwable;
  }
}
