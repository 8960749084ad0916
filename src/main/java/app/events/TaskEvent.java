/*
 * Event carrying a KioskBadge task, which is null for the logout code.
 */
package app.events;

import app.kiosk.KioskBadge;

public class TaskEvent extends AppEvent
{
  public final KioskBadge task;

  protected TaskEvent(int eventType, KioskBadge task)
  {
    super(eventType);
    this.task = task;
  }
}
