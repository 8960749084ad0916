/*
 * Event that hands one ActionModel to EventBus subscribers under an integer event type.
 */
package app.events;

import com.misalia.relution.model.entities.mdm.ActionModel;

public class ActionEvent extends AppEvent
{
  public final ActionModel action;

  public ActionEvent( int eventType, ActionModel action )
  {
    super( eventType );
    // Kept as given; AppEvent.postAction passes type 0 with it.
    this.action = action;
  }
}
