/*
 * Declares how policies are applied, enabled or updated, with each reporting through a
 * ConfigurationCallback.PolicyListener. It also declares queries that take an Entity2 to check
 * allowance, shared ownership or enabled state, or to find a violation or policy service;
 * implementations supply the behavior.
 */
package app.policy;

import app.action3.Entity2;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.policies.ConfigurationCallback;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.PolicyService;

public interface PolicyController {
	void applyPolicy(DevicePolicy policy, int status, ConfigurationCallback.PolicyListener callback);

	void setPolicyEnabled(DevicePolicy policy, boolean enabled, ConfigurationCallback.PolicyListener callback);

	void updatePolicy(DevicePolicy policy, boolean force, ConfigurationCallback.PolicyListener callback);

	boolean isAllowed(Entity2 allowance);

	boolean hasSameOwner(Entity2 owner, Entity2 member);

	Violation findViolation(Entity2 source);

	PolicyService getPolicyService(Entity2 source);

	boolean isEnabled(Entity2 source);
}
