/*
 * Routes a policy configuration entity to the service that applies it, adding four entity types to
 * the lookup of the base class. findService checks the runtime type of the entity, stores the
 * entity on the matching service and returns that service. Anything it does not recognise goes to
 * AbstractPolicyManager.findService. Each service is a single instance held in a field, so after a
 * call it carries the entity from that call until the next matching one.
 */
package app.policy;

import android.content.Context;

import app.action3.AndroidScheduledOtaUpdateConfiguration;
import app.action3.Entity2;
import app.action3.EthernetConfig;
import app.action3.HotspotConfig;
import app.auth.SecurityStorage;
import app.database.AppDatabase;
import dagger.Lazy;

import com.misalia.relution.model.policies.AndroidScheduledOtaUpdateConfigurationService;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.relution.model.policies.DeviceAdminConfigurationService;
import com.misalia.relution.model.policies.EShareConfigurationService;
import com.misalia.relution.model.policies.EthernetConfigurationService;
import com.misalia.relution.model.policies.HeinekingSmartBoardConfigurationService;
import com.misalia.relution.model.policies.HotspotConfigurationService;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.policies.PasscodeConfigurationService;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.RestrictionsConfigurationService;
import com.misalia.relution.model.policies.SmartBoardConfiguration;
import com.misalia.relution.model.policies.VpnConfigurationService;
import com.misalia.relution.model.policies.WifiRestrictionsConfigurationService;

/**
 * Extends AbstractPolicyManager with hotspot, Ethernet, scheduled OS update and smart board services. These are handled before
 * falling back to the base lookup.
 */
public class ExtendedPolicyService extends AbstractPolicyManager {
    /**
     * Receives SmartBoardConfiguration entities. It is checked last of the four added types, so it
     * only gets entities that are not hotspot, Ethernet or scheduled OS update configurations.
     */
    private final HeinekingSmartBoardConfigurationService smartBoardService;
    private final HotspotConfigurationService hotspotService;
    private final EthernetConfigurationService ethernetService;
    private final AndroidScheduledOtaUpdateConfigurationService otaUpdateService;

    /**
     * The smart board, hotspot, Ethernet and OS update services are not passed to super, so only this subclass can
     * route to them.
     */
    public ExtendedPolicyService(Context context, NetworkManager networkMonitor, Lazy lazyPolicyManager, AppComplianceConfigurationService appComplianceConfigurationService, KioskConfigurationService kioskConfigurationService, PasscodeConfigurationService passcodeConfigurationService, RestrictionsConfigurationService restrictionsConfigurationService, VpnConfigurationService vpnConfigurationService, WifiRestrictionsConfigurationService wifiRestrictionsConfigurationService, HeinekingSmartBoardConfigurationService heinekingSmartBoardConfigurationService, DeviceAdminConfigurationService deviceAdminConfigurationService, EShareConfigurationService eShareConfigurationService, HotspotConfigurationService hotspotConfigurationService, EthernetConfigurationService ethernetConfigurationService, AndroidScheduledOtaUpdateConfigurationService otaUpdateConfigurationService, SecurityStorage securityStorage, AppDatabase appDatabase) {
        super(context, networkMonitor, lazyPolicyManager, appComplianceConfigurationService, kioskConfigurationService, passcodeConfigurationService, restrictionsConfigurationService, vpnConfigurationService, wifiRestrictionsConfigurationService, deviceAdminConfigurationService, eShareConfigurationService, securityStorage, appDatabase);
        this.smartBoardService = heinekingSmartBoardConfigurationService;
        this.hotspotService = hotspotConfigurationService;
        this.ethernetService = ethernetConfigurationService;
        this.otaUpdateService = otaUpdateConfigurationService;
    }

    /**
     * The order of the instanceof checks matters: an entity of more than one of these types goes
     * to the first match, and the base lookup runs only when none match. For example, an
     * EthernetConfig is set on ethernetService, and that service is returned without consulting
     * the superclass.
     */
    @Override
    protected PolicyService findService(Entity2 entity2) {
        if (entity2 instanceof HotspotConfig) {
            // The configuration is set before the return so the caller receives a service primed
            // with this entity. Returning without the setter would leave whatever entity an
            // earlier call stored.
            this.hotspotService.setHotspotConfiguration((HotspotConfig) entity2);
            return this.hotspotService;
        }
        if (entity2 instanceof EthernetConfig) {
            this.ethernetService.setEthernetConfiguration((EthernetConfig) entity2);
            return this.ethernetService;
        }
        if (entity2 instanceof AndroidScheduledOtaUpdateConfiguration) {
            this.otaUpdateService.setAndroidScheduledOtaUpdateConfiguration((AndroidScheduledOtaUpdateConfiguration) entity2);
            return this.otaUpdateService;
        }
        // The negated test puts the fallback before the smart board branch. The result is the same
        // as a fourth positive instanceof test followed by the super call.
        if (!(entity2 instanceof SmartBoardConfiguration)) {
            return super.findService(entity2);
        }
        this.smartBoardService.setSmartBoardConfiguration((SmartBoardConfiguration) entity2);
        return this.smartBoardService;
    }
}
