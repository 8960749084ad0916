/*
 * Event describing a device policy change as an old and new pair; one side is null when a policy
 * is added or removed.
 */
package app.events;

import com.misalia.relution.model.policies.DevicePolicy;

public class PolicyEvent extends AppEvent
{
  public final DevicePolicy oldPolicy;
  public final DevicePolicy newPolicy;

  protected PolicyEvent( int eventType, DevicePolicy oldPolicy, DevicePolicy newPolicy )
  {
    super( eventType );
    this.oldPolicy = oldPolicy;
    this.newPolicy = newPolicy;
  }
}
