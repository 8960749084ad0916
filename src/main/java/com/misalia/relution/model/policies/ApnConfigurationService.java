/*
 * Enforces an APN policy through the Knox ApnSettingsPolicy. doEnable copies the configuration
 * into an ApnSettings, either fetched by a stored id or newly built, then creates or updates it
 * and records the APN id in private SharedPreferences keyed by the policy uuid. doDisable deletes
 * that APN and drops the key. checkCompliance and getCompatibilityLevel grade the outcome from
 * that same stored id, the SIM state and the Knox API level, while addProperties builds the list
 * of properties shown to the user. Paired private helpers map each enum-like configuration string
 * to a Knox value and to a display string.
 */
package com.misalia.relution.model.policies;

import app.auth.SecurityStorage;
import app.database.AppDatabase;
import app.action3.Entity2;
import app.mdm.policy.KnoxApiLevel;
import app.policy.NetworkManager;
import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.DeviceDetailsModel;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.samsung.android.knox.net.apn.ApnSettings;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Objects;

/**
 * This class implements the <b>policy logic</b> for setting up the Access Point Names on the device.
 */
public class ApnConfigurationService extends AbstractPolicyService {
    /**
     * Reason texts handed to the ViolationBuilder by checkCompliance, one per outcome branch.
     */
    private static final String REASON_RESOLVED = "Access Point Name has been configured";
    private static final String REASON_INCOMPATIBLE = "Access Point Name has been configured, but some restrictions are not supported by this device";
    private static final String REASON_VIOLATED = "Access Point Name could not be configured";
    private static final String REASON_MISSING_PARAMETERS = "Access Point Name configuration is invalid, required parameters are missing";

    /**
     * Lowercase values written into ApnSettings.type by getApnType; the configuration itself
     * supplies uppercase names such as "MMS".
     */
    private final static String APN_TYPE_DEFAULT = "default";
    private final static String APN_TYPE_MMS = "mms";
    private final static String APN_TYPE_SUPL = "supl";
    /**
     * Name of the private preferences file that maps each policy uuid to the id of the APN created
     * for it.
     */
    private static final String KEY_PREF_NAME = "com.misalia.relution.model.policies.ApnConfiguration";

    /**
     * The empty string stands for "no MVNO": getMvnoType returns it for null or unknown types, and
     * isMvnoConfigured compares against it.
     */
    private static final String MVNO_NONE = "";

    /**
     * Every read of this store uses -1 as the default, meaning no APN has been created for the
     * uuid.
     */
    private final SharedPreferences preferences;
    private final NetworkManager networkManager;
    /**
     * Until setApnConfiguration runs, every getter returns null, 0 or false, so the
     * required-parameter checks report all values as missing.
     */
    private ApnConfiguration apnConfiguration = new ApnConfiguration();

    public ApnConfigurationService(SecurityStorage securityStorage,
                                   AppDatabase database,
                                   Context context,
                                   NetworkManager networkManager) {
        super(securityStorage, database);
        this.preferences = context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE);
        this.networkManager = networkManager;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void addProperties(final Context context, final PolicyProperties properties) {
        // Knox prerequisites are reported first: an info when they are absent, or an error when
        // they are met but the enterprise license is not ready.
        if (!isCompatible()) {
            properties.addInfo(ResourceIds.policy_property_knox_required);
        } else {
            if (!MdmApplication.isEnterpriseReady()) {
                properties.addError(ResourceIds.policy_property_not_licensed);
            }
        }

        // A SIM that is not ready counts as an error only on devices with cellular; isReady is
        // then passed as the first argument to most of the info rows below.
        final String simState = DeviceDetailsModel.getSimState(MdmApplication.getInstance());
        final boolean isReady = Objects.equals(simState, "READY");
        if (networkManager.isCellularAvailable() && !isReady) {
            properties.addError(getSimStateResourceId(simState));
        }

        // These thresholds match doEnable and getCompatibilityLevel (MVNO needs Knox API 29,
        // protocols need API 20); keep all three in step.
        final boolean isMvnoSupported = KnoxApiLevel.API_LEVEL >= 29;
        final boolean isProtocolSupported = KnoxApiLevel.API_LEVEL >= 20;

        if (TextUtils.isEmpty(apnConfiguration.getDisplayName())) {
            properties.addError(ResourceIds.policy_property_display_name_is_missing);
        }

        if (TextUtils.isEmpty(apnConfiguration.getApnName())) {
            properties.addError(ResourceIds.policy_property_apn_name_is_missing);
        } else {
            properties.addInfo(ResourceIds.policy_property_access_point_name, apnConfiguration.getApnName());
        }

        if (TextUtils.isEmpty(apnConfiguration.getApnType())) {
            properties.addError(ResourceIds.policy_property_apn_type_is_missing);
        } else {
            properties.addInfo(isReady, ResourceIds.policy_property_apn_type, getApnTypeName());
        }

        if (!TextUtils.isEmpty(apnConfiguration.getServerAddress())) {
            properties.addInfo(isReady, ResourceIds.policy_property_server, apnConfiguration.getServerAddress());
        }

        if (apnConfiguration.isPreferred()) {
            properties.add(true, ResourceIds.policy_property_is_preferred);
        }

        if (TextUtils.isEmpty(apnConfiguration.getMobileCountryCode())) {
            properties.addError(ResourceIds.policy_property_mcc_is_missing);
        } else {
            properties.addInfo(isReady, ResourceIds.policy_property_mcc, apnConfiguration.getMobileCountryCode());
        }

        if (TextUtils.isEmpty(apnConfiguration.getMobileNetworkCode())) {
            properties.addError(ResourceIds.policy_property_mnc_is_missing);
        } else {
            properties.addInfo(isReady, ResourceIds.policy_property_mnc, apnConfiguration.getMobileNetworkCode());
        }

        // A -1 from getAuthType, for a null or unrecognised auth type, hides both the auth type
        // and the username; "CHAP", for example, maps to 2 and shows them.
        if (getAuthType() != -1) {
            properties.addInfo(isReady, ResourceIds.policy_property_auth_type, getAuthTypeName());
            properties.addInfo(isReady, ResourceIds.policy_property_username, apnConfiguration.getUsername());
        }

        if (!TextUtils.isEmpty(apnConfiguration.getMmsServerAddress())) {
            properties.addInfo(isReady, ResourceIds.policy_property_mms_server, apnConfiguration.getMmsServerAddress(),
                    apnConfiguration.getMmsPort());
        }

        if (!TextUtils.isEmpty(apnConfiguration.getMmsProxy())) {
            properties.addInfo(isReady, ResourceIds.policy_property_mms_proxy, apnConfiguration.getMmsProxy());
        }

        if (!TextUtils.isEmpty(apnConfiguration.getProxyAddress())) {
            properties.addInfo(isReady, ResourceIds.policy_property_proxy, apnConfiguration.getProxyAddress(),
                    apnConfiguration.getProxyPort());
        }

        // The MVNO and protocol rows combine API support with SIM readiness, so on Knox API 25 the
        // MVNO rows are flagged even when the SIM is ready.
        if (isMvnoConfigured()) {
            properties.addInfo(isMvnoSupported && isReady, ResourceIds.policy_property_mvno_type, getMvnoTypeName());
            properties.addInfo(isMvnoSupported && isReady, ResourceIds.policy_property_mvno_value, apnConfiguration.getMvnoValue());
        }

        if (isProtocolConfigured()) {
            properties.addInfo(isProtocolSupported && isReady, ResourceIds.policy_property_protocol,
                    toProtocolName(apnConfiguration.getProtocol()));
            properties.addInfo(isProtocolSupported && isReady, ResourceIds.policy_property_roaming_protocol,
                    toProtocolName((apnConfiguration.getRoamingProtocol())));
        }
    }

    @Override
    public void checkCompliance(final ViolationBuilder builder) {
        // The missing-parameter branch comes first, so an incomplete configuration gives NOTICE
        // even if an APN id is stored. Only null counts as missing here, unlike TextUtils.isEmpty
        // in addProperties, so an empty display name passes this check.
        final long id = preferences.getLong(getUuid(), -1);
        if (apnConfiguration.getDisplayName() == null || apnConfiguration.getApnName() == null
                || apnConfiguration.getApnType() == null || apnConfiguration.getMobileCountryCode() == null
                || apnConfiguration.getMobileNetworkCode() == null) {
            builder.setStatus("NOTICE");
            builder.setReason(REASON_MISSING_PARAMETERS);
            builder.setShowNotification(false);
        } else if (id == -1) {
            builder.setStatus("VIOLATED");
            builder.setReason(REASON_VIOLATED);
            builder.setShowNotification(false);
        } else if (getCompatibilityLevel() < 2) {
            builder.setStatus("NOTICE");
            builder.setReason(REASON_INCOMPATIBLE);
            builder.setShowNotification(false);
        } else {
            builder.resolve(REASON_RESOLVED);
        }
    }

    @Override
    public void doDisable(final ConfigurationCallback callback) {
        final ApnSettingsPolicy policy = MdmApplication.getEnterpriseDeviceManager().getApnSettingsPolicy();
        long id = preferences.getLong(getUuid(), -1);
        // deleteApn is called only with a stored id; the key stays when deletion fails, so a later
        // disable tries the same id again.
        if (id != -1 && policy.deleteApn(id)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(getUuid());
            editor.apply();
        }
        // Success is reported whether or not anything was deleted.
        callback.success();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void doEnable(final ConfigurationCallback callback) {
        final ApnSettingsPolicy policy = MdmApplication.getEnterpriseDeviceManager().getApnSettingsPolicy();
        // Reusing the stored APN, when the policy still returns it, makes re-enabling update that
        // entry instead of creating another.
        final ApnSettings settings = getOrCreateApnSettings(policy);

        settings.name = apnConfiguration.getDisplayName();
        settings.apn = apnConfiguration.getApnName();
        settings.type = getApnType();
        settings.server = apnConfiguration.getServerAddress();
        settings.mcc = apnConfiguration.getMobileCountryCode();
        settings.mnc = apnConfiguration.getMobileNetworkCode();
        settings.user = apnConfiguration.getUsername();
        settings.password = apnConfiguration.getPassword();
        settings.authType = getAuthType();
        settings.mmsc = apnConfiguration.getMmsServerAddress();
        // An unset port of 0 becomes the string "0".
        settings.mmsPort = String.valueOf(apnConfiguration.getMmsPort());
        settings.mmsProxy = apnConfiguration.getMmsProxy();
        settings.proxy = apnConfiguration.getProxyAddress();
        settings.port = apnConfiguration.getProxyPort();

        // On older Knox levels these fields are left as they are; getCompatibilityLevel reports
        // level 1 when such values are configured there.
        if (KnoxApiLevel.API_LEVEL >= 29) {
            settings.mvno_type = getMvnoType();
            settings.mvno_value = apnConfiguration.getMvnoValue();
        }

        if (KnoxApiLevel.API_LEVEL >= 20) {
            settings.protocol = toProtocol(apnConfiguration.getProtocol());
            settings.roamingProtocol = toProtocol(apnConfiguration.getRoamingProtocol());
        }

        // The preferred APN is set only after a successful create or update; for a new entry
        // createOrUpdateApnSettings has already filled settings.id.
        if (createOrUpdateApnSettings(policy, settings) && apnConfiguration.isPreferred()) {
            policy.setPreferredApn(settings.id);
        }
        // Success is signalled even when createOrUpdateApnSettings returns false.
        callback.success();
    }

    @Override
    public void doEnforce(final ConfigurationCallback callback, final Context context) {
        apply(callback, true);
    }

    @Override
    public int getCompatibilityLevel() {
        // Same three conditions as isCompatible; if any of them fails the level is 0. A SIM that
        // is not ready yields 1 before features are checked. Example: on Knox API 25 with mvnoType
        // "MVNO_IMSI", isMvnoConfigured is true and MVNO is unsupported, giving 1.
        if (MdmApplication.isManaged()
                && KnoxApiLevel.API_LEVEL >= 2
                && networkManager.isCellularAvailable()) {
            if (!Objects.equals(DeviceDetailsModel.getSimState(MdmApplication.getInstance()), "READY")) {
                return 1;
            }
            final boolean isMvnoSupported = KnoxApiLevel.API_LEVEL >= 29;
            final boolean isProtocolSupported = KnoxApiLevel.API_LEVEL >= 20;
            if (!isMvnoSupported && isMvnoConfigured()) {
                return 1;
            }
            if (!isProtocolSupported && isProtocolConfigured()) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    @Override
    public String getDescription() {
        // Falls back to the no_name resource when no APN name is configured.
        String name = apnConfiguration.getApnName() != null ? apnConfiguration.getApnName() : getString(ResourceIds.no_name);
        return getString(ResourceIds.config_details_apn, name);
    }

    @Override
    public int getExplanation() {
        return ResourceIds.config_explanation_apn;
    }

    @Override
    public String getName() {
        // Uses the display name, falling back to no_name, whereas getDescription uses the APN
        // name.
        String name = apnConfiguration.getDisplayName() != null ? apnConfiguration.getDisplayName() : getString(ResourceIds.no_name);
        return getName(name);
    }

    @Override
    public int getNameResId() {
        return apnConfiguration.getNameResId();
    }

    @Override
    public int getNotCompatibleResource() {
        // A missing cellular radio takes precedence over the base class's resource.
        if (!networkManager.isCellularAvailable()) {
            return ResourceIds.policy_property_no_cellular_overlay;
        }
        return super.getNotCompatibleResource();
    }

    @Override
    public String getUuid() {
        return apnConfiguration.getUuid();
    }

    @Override
    public String getViolationType() {
        return "APN_INVALID";
    }

    @Override
    public boolean isCompatible() {
        return MdmApplication.isManaged()
                && KnoxApiLevel.API_LEVEL >= 2
                && networkManager.isCellularAvailable();
    }

    @Override
    public boolean isEnabled() {
        return apnConfiguration.getEnabled();
    }

    @Override
    public boolean isMergeable(final Entity2 entity) {
        // Two policies merge only when their uuids match; Objects.equals also treats two null
        // uuids as equal.
        return Objects.equals(getUuid(), entity.getUuid());
    }

    @Override
    protected boolean isSystemAdminRequired() {
        return true;
    }

    /**
     * Sets the current APN configuration.
     *
     * @param apnConfiguration Current APN configuration to enforce.
     */
    public void setApnConfiguration(final ApnConfiguration apnConfiguration) {
        this.apnConfiguration = apnConfiguration;
    }

    @SuppressLint("WrongConstant")
    private boolean isProtocolConfigured() {
        // Both values are compared after mapping through toProtocol, so null, "PROTOCOL_IPV4" and
        // unknown names all count as the default "IP". Example: protocol null and roaming
        // "PROTOCOL_IPV6" give "IP" and "IPV6", so the result is true.
        return !Objects.equals(toProtocol(apnConfiguration.getProtocol()),
                "IP")
                || !Objects.equals(toProtocol(apnConfiguration.getRoamingProtocol()),
                "IP");
    }

    private boolean isMvnoConfigured() {
        // True when a value is set or the type maps to gid, spn or imsi. Example: type "MVNO_SPN"
        // with an empty value gives "spn", which differs from "", so true; an unknown type with an
        // empty value gives false.
        return !TextUtils.isEmpty(apnConfiguration.getMvnoValue())
                || !Objects.equals(getMvnoType(), MVNO_NONE);
    }

    /**
     * Maps configuration names to the protocol strings stored in ApnSettings; null and
     * unrecognised names fall back to "IP", just like PROTOCOL_IPV4.
     */
    private String toProtocol(String protocol) {
        String protocolString;
        if (protocol == null) {
            protocolString = "IP";
        } else {
            switch (protocol) {
                case "PROTOCOL_IPV4_IPV6":
                    protocolString = "IPV4V6";
                    break;
                case "PROTOCOL_IPV6":
                    protocolString = "IPV6";
                    break;
                case "PROTOCOL_IPV4":
                default:
                    protocolString = "IP";
                    break;
            }
        }
        return protocolString;
    }

    /**
     * Display counterpart of toProtocol with the same fallback; keep the cases of both in sync.
     */
    private String toProtocolName(String protocol) {
        String protocolName;
        if (protocol == null) {
            protocolName = getString(ResourceIds.ipv4);
        } else {
            switch (protocol) {
                case "PROTOCOL_IPV4_IPV6":
                    protocolName = getString(ResourceIds.ipv4v6);
                    break;
                case "PROTOCOL_IPV6":
                    protocolName = getString(ResourceIds.ipv6);
                    break;
                case "PROTOCOL_IPV4":
                default:
                    protocolName = getString(ResourceIds.ipv4);
                    break;
            }
        }
        return protocolName;
    }


    /**
     * Maps the SIM state string to a message resource; any state not listed gives the unknown
     * resource. Called only when the state is not "READY".
     */
    private int getSimStateResourceId(final String simState) {
        switch (simState) {
            case "ABSENT":
                return ResourceIds.policy_sim_absent;
            case "PIN_REQUIRED":
                return ResourceIds.policy_sim_pin_required;
            case "PUK_REQUIRED":
                return ResourceIds.policy_sim_puk_required;
            case "NETWORK_LOCKED":
                return ResourceIds.policy_sim_network_locked;
            case "NOT_READY":
                return ResourceIds.policy_sim_not_ready;
            case "PERM_DISABLED":
                return ResourceIds.policy_sim_perm_disabled;
            case "CARD_IO_ERROR":
                return ResourceIds.policy_sim_card_io_error;
            case "CARD_RESTRICTED":
                return ResourceIds.policy_sim_card_restricted;
            default:
                return ResourceIds.policy_sim_state_unknown;
        }
    }

    /**
     * Never returns null (null or unknown types become "default"), so the type check in
     * createOrUpdateApnSettings always passes.
     */
    private String getApnType() {
        String apnTypeString;
        if (apnConfiguration.getApnType() == null) {
            apnTypeString = APN_TYPE_DEFAULT;
        } else {
            switch (apnConfiguration.getApnType()) {
                case "MMS":
                    apnTypeString = APN_TYPE_MMS;
                    break;
                case "SUPL":
                    apnTypeString = APN_TYPE_SUPL;
                    break;
                case "DEFAULT":
                default:
                    apnTypeString = APN_TYPE_DEFAULT;
                    break;
            }
        }
        return apnTypeString;
    }

    /**
     * Display counterpart of getApnType with the same default; keep the cases of both in sync.
     */
    private String getApnTypeName() {
        String apnTypeName;
        if (apnConfiguration.getApnType() == null) {
            apnTypeName = getString(ResourceIds.apn_type_default);
        } else {
            switch (apnConfiguration.getApnType()) {
                case "MMS":
                    apnTypeName = getString(ResourceIds.apn_type_mms);
                    break;
                case "SUPL":
                    apnTypeName = getString(ResourceIds.apn_type_supl);
                    break;
                case "DEFAULT":
                default:
                    apnTypeName = getString(ResourceIds.apn_type_default);
                    break;
            }
        }
        return apnTypeName;
    }

    /**
     * NONE, PAP, CHAP and PAP_CHAP become 0 to 3; null or anything else becomes -1, which
     * addProperties uses to hide the auth rows and doEnable writes as it is.
     */
    private int getAuthType() {
        int authType;
        if (apnConfiguration.getAuthType() == null) {
            authType = -1;
        } else {
            switch (apnConfiguration.getAuthType()) {
                case "NONE":
                    authType = 0;
                    break;
                case "PAP":
                    authType = 1;
                    break;
                case "CHAP":
                    authType = 2;
                    break;
                case "PAP_CHAP":
                    authType = 3;
                    break;
                default:
                    authType = -1;
                    break;
            }
        }
        return authType;
    }

    /**
     * Display counterpart of getAuthType; the unknown resource covers both null and unrecognised
     * values.
     */
    private String getAuthTypeName() {
        String authTypeName;
        if (apnConfiguration.getAuthType() == null) {
            authTypeName = getString(ResourceIds.auth_type_unknown);
        } else {
            switch (apnConfiguration.getAuthType()) {
                case "NONE":
                    authTypeName = getString(ResourceIds.auth_type_none);
                    break;
                case "PAP":
                    authTypeName = getString(ResourceIds.auth_type_pap);
                    break;
                case "CHAP":
                    authTypeName = getString(ResourceIds.auth_type_chap);
                    break;
                case "PAP_CHAP":
                    authTypeName = getString(ResourceIds.auth_type_pap_chap);
                    break;
                default:
                    authTypeName = getString(ResourceIds.auth_type_unknown);
                    break;
            }
        }
        return authTypeName;
    }

    /**
     * Produces the lowercase MVNO values written to ApnSettings; null or any other type gives
     * MVNO_NONE.
     */
    private String getMvnoType() {
        String mvnoType;
        if (apnConfiguration.getMvnoType() == null) {
            mvnoType = MVNO_NONE;
        } else {
            switch (apnConfiguration.getMvnoType()) {
                case "MVNO_GID":
                    mvnoType = "gid";
                    break;
                case "MVNO_SPN":
                    mvnoType = "spn";
                    break;
                case "MVNO_IMSI":
                    mvnoType = "imsi";
                    break;
                default:
                    mvnoType = MVNO_NONE;
                    break;
            }
        }
        return mvnoType;
    }

    /**
     * Display counterpart of getMvnoType with the same none fallback.
     */
    private String getMvnoTypeName() {
        String mvnoTypeName;
        if (apnConfiguration.getMvnoType() == null) {
            mvnoTypeName = getString(ResourceIds.mvno_type_none);
        } else {
            switch (apnConfiguration.getMvnoType()) {
                case "MVNO_GID":
                    mvnoTypeName = getString(ResourceIds.mvno_type_gid);
                    break;
                case "MVNO_SPN":
                    mvnoTypeName = getString(ResourceIds.mvno_type_spn);
                    break;
                case "MVNO_IMSI":
                    mvnoTypeName = getString(ResourceIds.mvno_type_imsi);
                    break;
                default:
                    mvnoTypeName = getString(ResourceIds.mvno_type_none);
                    break;
            }
        }
        return mvnoTypeName;
    }

    /**
     * Returns false without calling the policy when any of the five required fields is null. A new
     * entry's id is stored under the uuid even when it is -1, and later reads treat that the same
     * as no APN.
     */
    private boolean createOrUpdateApnSettings(final ApnSettingsPolicy policy, final ApnSettings settings) {
        if (settings.name != null && settings.apn != null && settings.type != null
                && settings.mcc != null && settings.mnc != null) {
            if (settings.id == -1L) {
                settings.id = policy.createApnSettings(settings);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(getUuid(), settings.id);
                editor.apply();
                return settings.id != -1L;
            } else {
                // Update the existing APN settings
                return policy.updateApnSettings(settings);
            }
        }
        return false;
    }

    /**
     * A stored id is looked up through the policy; with no stored id a fresh ApnSettings is built.
     */
    private ApnSettings getOrCreateApnSettings(final ApnSettingsPolicy policy) {
        long id = preferences.getLong(getUuid(), -1);
        ApnSettings apnSettings;
        if (id != -1) {
            apnSettings = policy.getApnSettings(id);
        } else {
            apnSettings = new ApnSettings();
        }

        // Only the lookup branch can produce null here; in that case a fresh ApnSettings replaces
        // it.
        if (apnSettings == null) {
            apnSettings = new ApnSettings();
        }

        return apnSettings;
    }
}
