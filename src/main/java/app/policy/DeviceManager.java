/*
 * Declares device-management operations: resetting, refreshing and applying device policies,
 * checking and clearing compliance, switching kiosk mode and the lock state, setting the device
 * status, syncing and reloading configuration, and looking up policy services and the kiosk,
 * restrictions and app-compliance configuration services. It holds no behavior of its own, and
 * each implementation decides how these calls work.
 */
package app.policy;

import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.relution.model.policies.ComplianceState;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.RestrictionsConfigurationService;
import com.misalia.threading.BackgroundTask;

import java.util.List;
import java.util.Set;

public interface DeviceManager {
	void resetPolicies();

	void refreshPolicies();

	ComplianceState checkCompliance();

	void setKioskMode(boolean isEnabled);

	boolean enqueueTask(BackgroundTask.TaskListener listener);

	boolean applyPolicyTask(DevicePolicy devicePolicy, BackgroundTask.TaskListener listener);

	void setLocked(boolean locked);

	PolicyService getPolicyServiceByName(String name);

	KioskConfigurationService getKioskConfiguration2();

	void clearComplianceState();

	Set getAppIds();

	boolean sendExecutedPolicy();

	void setStatus(int deviceStatus);

	RestrictionsConfigurationService getRestrictionsConfiguration2();

	void reloadConfig();

	List getPolicyServices();

	boolean isPolicyApplied(DevicePolicy devicePolicy);

	int getDeviceState();

	void sync();

	AppComplianceConfigurationService getAppComplianceConfiguration();

	boolean isCompliant();

	DevicePolicy getActivePolicy();
}
