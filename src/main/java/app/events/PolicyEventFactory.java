/*
 * Builds PolicyEvents with fixed codes: 0 added with no old policy, 1 updated with both, 2 removed
 * with no new policy. It only creates them; posting is up to the caller.
 */
package app.events;

import com.misalia.relution.model.policies.DevicePolicy;

public abstract class PolicyEventFactory
{
  public static final PolicyEvent createAdded( DevicePolicy newPolicy )
  {
    return new PolicyEvent( 0, null, newPolicy );
  }

  public static final PolicyEvent createUpdated( DevicePolicy oldPolicy, DevicePolicy newPolicy )
  {
    return new PolicyEvent( 1, oldPolicy, newPolicy );
  }

  public static final PolicyEvent createRemoved( DevicePolicy oldPolicy )
  {
    return new PolicyEvent( 2, oldPolicy, null );
  }
}
