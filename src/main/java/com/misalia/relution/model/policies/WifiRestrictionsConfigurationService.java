/*
 * Maps a Wi-Fi restrictions configuration onto the device's Knox WifiPolicy and reports on it.
 * addProperties builds the listing for the policy. doEnable syncs the SSID whitelist and blacklist
 * and then sets each per-feature switch. doDisable sets those switches back to permissive values
 * and clears both lists. Every Knox call is gated on KnoxApiLevel.API_LEVEL, and
 * getCompatibilityLevel grades how much of the configuration that level can honour; isCompatible
 * and checkCompliance both read that grade. All methods read the shared
 * wifiRestrictionsConfiguration field, so setWifiRestrictionsConfiguration has to run before
 * enabling for the intended settings to be applied.
 */
package com.misalia.relution.model.policies;

import java.util.function.Function;

import app.action3.Entity2;
import app.auth.SecurityStorage;
import app.database.AppDatabase;
import app.mdm.policy.KnoxApiLevel;
import app.res.ResourceIds;

import android.content.Context;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.wifi.WifiControlInfo;
import com.samsung.android.knox.net.wifi.WifiPolicy;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * WiFi restrictions service
 */
public class WifiRestrictionsConfigurationService extends AbstractPolicyService {
   /**
    * Reason texts used by checkCompliance for the resolved case and the notice case.
    */
   private static final String REASON_RESOLVED = "Wi-Fi restrictions have been applied";
   private static final String REASON_INCOMPATIBLE = "Wi-Fi restrictions have been applied, but some restrictions are not supported by this device";

   /**
    * Starts as a fresh configuration, so the field is never null before the setter runs; every
    * method below reads it.
    */
   private WifiRestrictionsConfiguration wifiRestrictionsConfiguration = new WifiRestrictionsConfiguration();

   public WifiRestrictionsConfigurationService(SecurityStorage sessionHolder, AppDatabase appDatabase) {
      super(sessionHolder, appDatabase);
   }

   /**
    * Replaces the configuration read by every other method. Only the reference is stored, so later
    * changes to the passed object are seen here.
    */
   public void setWifiRestrictionsConfiguration(WifiRestrictionsConfiguration wifiRestrictionsConfiguration) {
      this.wifiRestrictionsConfiguration = wifiRestrictionsConfiguration;
   }

   /**
    * Adds one row for a restriction only when policyRequiresThat is true; otherwise nothing is
    * listed. The row is an error when the device reports the denial through isDenied. Otherwise it
    * is an info row that carries sufficientApiLevel along.
    */
   private void addIfDenied(PolicyProperties policyProperties,
                            boolean sufficientApiLevel,
                            boolean policyRequiresThat,
                            WifiPolicy policy,
                            Function<WifiPolicy, Boolean> isDenied,
                            int messageId,
                            Object... params) {
      // The short-circuit order keeps isDenied from running on a null policy or on an API level
      // that lacks the call, so those cases never produce an error.
      boolean denied = sufficientApiLevel && policy != null && isDenied.apply(policy);
      if (policyRequiresThat && denied) {
         policyProperties.addError(messageId, params);
      } else if (policyRequiresThat) {
         policyProperties.addInfo(sufficientApiLevel, messageId, params);
      }
   }

   @Override
   protected void addProperties(Context context, PolicyProperties properties) {
      // The compatibility notice and the enterprise-readiness error exclude each other, and the
      // listing continues in either case.
      if (!isCompatible()) {
         properties.addInfo(ResourceIds.policy_incompatible);
      } else if (!MdmApplication.isEnterpriseReady()) {
         properties.addError(ResourceIds.enterprise_not_ready);
      }

      EnterpriseDeviceManager edm = MdmApplication.getEnterpriseDeviceManager();
      // policy stays null when no EnterpriseDeviceManager is available; addIfDenied then turns
      // every required check into an info row.
      WifiPolicy policy = edm != null ? edm.getWifiPolicy() : null;

      // These are the minimum Knox API levels for each group of calls; getCompatibilityLevel and
      // doEnable gate on the same thresholds.
      boolean hasMinimumState = KnoxApiLevel.API_LEVEL >= 2;
      boolean hasDefaultBlacklist = KnoxApiLevel.API_LEVEL >= 11;
      boolean hasAutofiexBasics = KnoxApiLevel.API_LEVEL >= 6;
      boolean hasStateChange = KnoxApiLevel.API_LEVEL >= 5;
      boolean hasApSetting = KnoxApiLevel.API_LEVEL >= 4;

      // The security row is listed only when the mapped level is positive; a null or unrecognised
      // configured name maps to SECURITY_LEVEL_OPEN.
      int requiredSecurity = getMinimumRequiredSecurity();
      String requiredSecurityName = getString(getMinimumRequiredSecurityNameResId());
      // The device is in breach when its current minimum is below the configured one. For example,
      // a device value of 1 against a configured 3 gives an error row.
      addIfDenied(properties,
         hasMinimumState,
         requiredSecurity > 0,
         policy,
         policy1 -> policy1.getMinimumRequiredSecurity() < requiredSecurity,
         ResourceIds.wifi_minimum_required_security,
         requiredSecurityName);
      for (String ssidWhitelist : wifiRestrictionsConfiguration.getSsidWhitelist()) {
         properties.addInfo(hasMinimumState, ResourceIds.wifi_ssid_whitelist_entry, ssidWhitelist);
      }

      // This row is listed only alongside a non-empty whitelist, because the flag reaches the
      // device through addWifiSsidsToWhiteList.
      if (wifiRestrictionsConfiguration.isDefaultBlacklist() && !wifiRestrictionsConfiguration.getSsidWhitelist().isEmpty()) {
         properties.addInfo(
            hasDefaultBlacklist,
            ResourceIds.wifi_default_blacklist);
      }
      for (String ssidBlacklist : wifiRestrictionsConfiguration.getSsidBlacklist()) {
         properties.addInfo(hasMinimumState, ResourceIds.wifi_ssid_blacklist_entry, ssidBlacklist);
      }
      // Each check below lists a feature only when the configuration turns it off (hence the
      // negated getter), and probes the device through the given WifiPolicy method.
      addIfDenied(properties,
         hasStateChange,
         !wifiRestrictionsConfiguration.isWifiStateChangeAllowed(),
         policy,
         WifiPolicy::isWifiStateChangeAllowed,
         ResourceIds.wifi_state_change_denied);
      addIfDenied(properties,
         hasMinimumState,
         !wifiRestrictionsConfiguration.isAllowUserProfiles(),
         policy,
         wifiPolicy -> wifiPolicy.getAllowUserProfiles(false),
         ResourceIds.wifi_user_profiles_denied);
      addIfDenied(properties,
         hasMinimumState,
         !wifiRestrictionsConfiguration.isAllowUserPolicyChanges(),
         policy,
         WifiPolicy::getAllowUserPolicyChanges,
         ResourceIds.wifi_user_policy_changes_denied);
      addIfDenied(properties,
         hasApSetting,
         !wifiRestrictionsConfiguration.isAllowWifiApSettingUserModification(),
         policy,
         WifiPolicy::isWifiApSettingUserModificationAllowed,
         ResourceIds.wifi_ap_setting_modification_denied);
      addIfDenied(properties,
         hasAutofiexBasics,
         !wifiRestrictionsConfiguration.isAutomaticConnectionToWifi(),
         policy,
         WifiPolicy::getAutomaticConnectionToWifi,
         ResourceIds.wifi_automatic_connection_denied);
      addIfDenied(properties,
         hasAutofiexBasics,
         !wifiRestrictionsConfiguration.isAllowOpenWifiAp(),
         policy,
         WifiPolicy::isOpenWifiApAllowed,
         ResourceIds.wifi_open_ap_denied);
      addIfDenied(properties,
         hasMinimumState,
         !wifiRestrictionsConfiguration.isPromptCredentialsEnabled(),
         policy,
         WifiPolicy::getPromptCredentialsEnabled,
         ResourceIds.wifi_prompt_credentials_denied);
      // The device keeps a hidden flag rather than a visible one, so the lambda negates
      // getPasswordHidden before it serves as the denial test.
      addIfDenied(properties,
         hasMinimumState,
         !wifiRestrictionsConfiguration.isAllowVisiblePasswords(),
         policy,
         policy1 -> !policy1.getPasswordHidden(),
         ResourceIds.wifi_visible_passwords_denied);
   }

   @Override
   public int getExplanation() {
      return ResourceIds.wifi_restrictions_explanation;
   }

   /**
    * On API level 11 and above, the defaultBlacklist flag is sent along with the SSIDs; below
    * that, only the SSID list is sent.
    */
   private boolean addWifiSsidsToWhiteList(WifiPolicy policy, List<String> ssidWhitelist, boolean defaultBlacklist) {
      if (KnoxApiLevel.API_LEVEL >= 11) return policy.addWifiSsidsToWhiteList(ssidWhitelist, defaultBlacklist);
      else return policy.addWifiSsidsToWhiteList(ssidWhitelist);
   }

   private void disableBlackAndWhitelists(WifiPolicy policy) {

      // Below API level 4 no SSID calls are made at all.
      if (KnoxApiLevel.API_LEVEL < 4) return;

      // deactivate SSID restrictions and clear blacklist and whitelist
      if (!policy.activateWifiSsidRestriction(false)) {
         Logger2.warn("Failed to deactivate SSID restrictions");
      }

      // Failures are only logged, so the clearing steps still run after a failed deactivation and
      // nothing is reported to the caller.
      if (!policy.clearWifiSsidsFromBlackList()) {
         Logger2.warn("Failed to clear Wi-Fi SSIDs from blacklist");
      }

      if (!policy.clearWifiSsidsFromWhiteList()) {
         Logger2.warn("Failed to clear Wi-Fi SSIDs from whitelist");
      }
   }

   /**
    * Brings the device blacklist in line with the configuration by sending only the differences.
    * Returns false below API level 4 or when both lists are empty. Otherwise returns true if the
    * removal call succeeds, else the result of the add call, which stays false when nothing had to
    * be added.
    */
   private boolean enableBlacklist(WifiPolicy policy) {
      if (KnoxApiLevel.API_LEVEL < 4) return false;

      // Only entries owned by the admin package that getSSIDs filters on count as known, so
      // entries from other admins are neither compared nor removed.
      Set<String> knownBlacklist = getSSIDs(policy.getWifiSsidsFromBlackLists());
      if (knownBlacklist.isEmpty() && wifiRestrictionsConfiguration.getSsidBlacklist().isEmpty()) {
         return false;
      }

      Set<String> newBlacklist = new HashSet<>(wifiRestrictionsConfiguration.getSsidBlacklist());
      // An existing "*" is kept when default blacklisting is on, so it is not scheduled for
      // removal; it is never added here when it is absent.
      if (wifiRestrictionsConfiguration.isDefaultBlacklist() && knownBlacklist.contains("*")) {
         newBlacklist.add("*");
      }
      // Example: known {a, *}, configured [b], default blacklist on: newBlacklist is {b, *},
      // addToList is [b] and removeFromList is [a].
      List<String> addToList = new ArrayList<>(newBlacklist);
      addToList.removeAll(knownBlacklist);
      List<String> removeFromList = new ArrayList<>(knownBlacklist);
      removeFromList.removeAll(newBlacklist);
      boolean result = false;
      if (!addToList.isEmpty()) {
         result = policy.addWifiSsidsToBlackList(addToList);
         if (!result) {
            Logger2.warn("Failed to add Wi-Fi SSIDs to blacklist");
         }
      }
      if (!removeFromList.isEmpty()) {
         // A successful removal returns true even when the add call before it returned false.
         if (policy.removeWifiSsidsFromBlackList(removeFromList)) {
            return true;
         }
         Logger2.warn("Failed to remove Wi-Fi SSIDs from blacklist");
      }

      return result;
   }

   /**
    * Performs the same difference-based sync as enableBlacklist, with the same return rules, but
    * for the whitelist. No "*" is kept, so every known entry missing from the configuration is
    * removed.
    */
   private boolean enableWhitelist(WifiPolicy policy) {
      if (KnoxApiLevel.API_LEVEL < 4) return false;
      // update the whitelist
      // first query it and add all whitelist entries
      Set<String> knownWhitelist = getSSIDs(policy.getWifiSsidsFromWhiteLists());
      if (knownWhitelist.isEmpty() && wifiRestrictionsConfiguration.getSsidWhitelist().isEmpty()) {
         return false; // nothing to update
      }
      // addToList copies the configured list rather than a set, so an SSID configured twice and
      // not yet on the device is sent twice. Example: known {a, b}, configured [b, c]: add [c],
      // remove [a].
      List<String> addToList = new ArrayList<>(wifiRestrictionsConfiguration.getSsidWhitelist());
      addToList.removeAll(knownWhitelist);
      List<String> removeFromList = new ArrayList<>(knownWhitelist);
      removeFromList.removeAll(wifiRestrictionsConfiguration.getSsidWhitelist());
      boolean result = false;
      if (!addToList.isEmpty()) {
         // The default-blacklist flag is sent only when there are SSIDs to add.
         result = addWifiSsidsToWhiteList(policy, addToList, wifiRestrictionsConfiguration.isDefaultBlacklist());
         if (!result) {
            Logger2.warn("Failed to add Wi-Fi SSIDs to whitelist");
         }
      }
      if (!removeFromList.isEmpty()) {
         if (policy.removeWifiSsidsFromWhiteList(removeFromList)) {
            return true;
         }
         Logger2.warn("Failed to remove Wi-Fi SSIDs from whitelist");
      }
      return result;
   }

   /**
    * Maps the configured level name to a WifiPolicy level; null and any unmatched name both give
    * SECURITY_LEVEL_OPEN. The last four cases return integer literals, so
    * getMinimumRequiredSecurityNameResId has to switch on the same literals.
    */
   private int getMinimumRequiredSecurity() {
      if (wifiRestrictionsConfiguration.getMinimumRequiredSecurity() == null) return WifiPolicy.SECURITY_LEVEL_OPEN;
      switch (wifiRestrictionsConfiguration.getMinimumRequiredSecurity()) {
         case "SECURITY_LEVEL_WEP":
            return WifiPolicy.SECURITY_LEVEL_WEP;
         case "SECURITY_LEVEL_WPA":
            return WifiPolicy.SECURITY_LEVEL_WPA;
         case "SECURITY_LEVEL_EAP_PEAP":
            return WifiPolicy.SECURITY_LEVEL_EAP_PEAP;
         case "SECURITY_LEVEL_EAP_TTLS":
            return WifiPolicy.SECURITY_LEVEL_EAP_TTLS;
         case "SECURITY_LEVEL_EAP_LEAP":
            return WifiPolicy.SECURITY_LEVEL_EAP_LEAP;
         case "SECURITY_LEVEL_EAP_FAST":
            return WifiPolicy.SECURITY_LEVEL_EAP_FAST;
         case "SECURITY_LEVEL_EAP_TLS":
            return WifiPolicy.SECURITY_LEVEL_EAP_TLS;
         case "SECURITY_LEVEL_EAP_PWD":
            return 19 /* WifiPolicy.SECURITY_LEVEL_EAP_PWD */;
         case "SECURITY_LEVEL_EAP_SIM":
            return 22 /* WifiPolicy.SECURITY_LEVEL_EAP_SIM */;
         case "SECURITY_LEVEL_EAP_AKA":
            return 25 /*  WifiPolicy.SECURITY_LEVEL_EAP_AKA*/;
         case "SECURITY_LEVEL_EAP_AKA_PRIME":
            return 28 /* WifiPolicy.SECURITY_LEVEL_EAP_AKA_PRIME*/;
      }
      return WifiPolicy.SECURITY_LEVEL_OPEN;
   }

   /**
    * Picks the string resource that names the level returned by getMinimumRequiredSecurity.
    * Several levels share one resource, and any value not listed falls to the open-level name.
    */
   private int getMinimumRequiredSecurityNameResId() {
      switch (getMinimumRequiredSecurity()) {
         case WifiPolicy.SECURITY_LEVEL_WEP:
            return ResourceIds.security_level_wep;
         case WifiPolicy.SECURITY_LEVEL_WPA:
            return ResourceIds.security_level_wpa;
         case WifiPolicy.SECURITY_LEVEL_EAP_PEAP:
         case WifiPolicy.SECURITY_LEVEL_EAP_FAST:
            return ResourceIds.security_level_eap_fast_peap;
         case WifiPolicy.SECURITY_LEVEL_EAP_LEAP:
            return ResourceIds.security_level_eap_leap_pwd;
         case WifiPolicy.SECURITY_LEVEL_EAP_TTLS:
         case WifiPolicy.SECURITY_LEVEL_EAP_TLS:
            return ResourceIds.security_level_eap_tls;
         case /* WifiPolicy.SECURITY_LEVEL_EAP_PWD */19:
            return ResourceIds.security_level_eap_leap_pwd;
         case /*WifiPolicy.SECURITY_LEVEL_EAP_SIM*/22:
            return ResourceIds.security_level_eap_tls;
         case /*WifiPolicy.SECURITY_LEVEL_EAP_AKA*/25:
            return ResourceIds.security_level_eap_tls;
         case /*WifiPolicy.SECURITY_LEVEL_EAP_AKA_PRIME*/28:
            return ResourceIds.security_level_eap_tls;
         case WifiPolicy.SECURITY_LEVEL_OPEN:
         default:
            return ResourceIds.security_level_open;
      }
   }

   /**
    * Collect all SSIDs from a list. Missing list or an empty list returns an empty set instead
    * of null.
    * @param controlInfos source list
    */
   private Set<String> getSSIDs(List<WifiControlInfo> controlInfos) {
      boolean emptyList = controlInfos == null || controlInfos.isEmpty();
      // The returned empty set cannot be modified, so callers copy it before changing it, as
      // enableBlacklist and enableWhitelist do.
      if (emptyList) return Collections.emptySet();
      Set<String> result = new HashSet<>();
      for (WifiControlInfo info : controlInfos) {
         // Only entries whose adminPackageName equals this constant are collected; Objects.equals
         // also copes with a null package name.
         if (Objects.equals(info.adminPackageName, "com.misalia.relution.heinekingmedia")) {
            result.addAll(info.entries);
         }
      }
      return result;
   }

   /**
    * Reports a notice if some restrictions are not supported by this device, otherwise resolves
    * the violation.
    */
   @Override
   public void checkCompliance(ViolationBuilder builder) {
      // Levels 0 and 1 both take the NOTICE branch, and the notice is marked not to show a
      // notification.
      if (getCompatibilityLevel() < 2) {
         builder.setStatus("NOTICE");
         builder.setReason(REASON_INCOMPATIBLE);
         builder.setShowNotification(false);
      } else {
         builder.resolve(REASON_RESOLVED);
      }
   }

   /**
    * Sets each switch back to its permissive value, gated on the same API levels as doEnable, then
    * clears both SSID lists and reports success.
    */
   @Override
   public void doDisable(ConfigurationCallback callback) {
      WifiPolicy policy = MdmApplication.getEnterpriseDeviceManager().getWifiPolicy();
      if (KnoxApiLevel.API_LEVEL >= 6) {
         policy.setAutomaticConnectionToWifi(true);
         policy.allowOpenWifiAp(true);
      }
      if (KnoxApiLevel.API_LEVEL >= 5) {
         policy.setWifiStateChangeAllowed(true);
      }
      if (KnoxApiLevel.API_LEVEL >= 4) {
         policy.allowWifiApSettingUserModification(true);
      }
      if (KnoxApiLevel.API_LEVEL >= 2) {
         policy.setAllowUserProfiles(true);
         policy.setAllowUserPolicyChanges(true);
         policy.setPromptCredentialsEnabled(true);
         // A hidden flag of false leaves passwords visible, which matches the permissive state.
         policy.setPasswordHidden(false);
         policy.setMinimumRequiredSecurity(WifiPolicy.SECURITY_LEVEL_OPEN);
      }
      // Clearing runs after the switches are reset; below API level 4 it makes no calls.
      this.disableBlackAndWhitelists(policy);
      callback.success();
   }

   /**
    * Syncs both SSID lists, turns SSID restriction on when either sync reported success and it is
    * not yet active, then applies every switch that the API level allows.
    */
   @Override
   public void doEnable(ConfigurationCallback callback) {
      WifiPolicy policy = MdmApplication.getEnterpriseDeviceManager().getWifiPolicy();

      // Both results are held in variables so that the blacklist sync runs even when the whitelist
      // sync returns true; an inline || would skip it.
      boolean enabledWhitelist = enableWhitelist(policy);
      boolean enabledBlacklist = enableBlacklist(policy);
      boolean enabledSome = enabledWhitelist || enabledBlacklist;
      // When both lists already match the device, both syncs return false and activation is
      // skipped.
      if (enabledSome && !policy.isWifiSsidRestrictionActive()) {
         if (!policy.activateWifiSsidRestriction(true)) {
            Logger2.warn("Failed to activate Wi-Fi SSID restrictions");
         }
      }

      if (KnoxApiLevel.API_LEVEL >= 6) {
         policy.setAutomaticConnectionToWifi(wifiRestrictionsConfiguration.isAutomaticConnectionToWifi());
         policy.allowOpenWifiAp(wifiRestrictionsConfiguration.isAllowOpenWifiAp());
      }
      if (KnoxApiLevel.API_LEVEL >= 5) {
         policy.setWifiStateChangeAllowed(wifiRestrictionsConfiguration.isWifiStateChangeAllowed());
      }
      if (KnoxApiLevel.API_LEVEL >= 4) {
         policy.allowWifiApSettingUserModification(wifiRestrictionsConfiguration.isAllowWifiApSettingUserModification());
      }
      if (KnoxApiLevel.API_LEVEL >= 2) {
         policy.setAllowUserProfiles(wifiRestrictionsConfiguration.isAllowUserProfiles());
         policy.setAllowUserPolicyChanges(wifiRestrictionsConfiguration.isAllowUserPolicyChanges());
         policy.setPromptCredentialsEnabled(wifiRestrictionsConfiguration.isPromptCredentialsEnabled());
         // The configuration stores visibility while Knox stores hiddenness, hence the negation.
         policy.setPasswordHidden(!wifiRestrictionsConfiguration.isAllowVisiblePasswords());
         policy.setMinimumRequiredSecurity(getMinimumRequiredSecurity());
      }
      callback.success();
   }

   @Override
   public void doEnforce(ConfigurationCallback callback, Context context) {
      apply(callback, true);
   }

   /**
    * Returns 0 when the device is not managed or the Knox API level is below 2. Returns 1 when the
    * configuration asks for something the API level cannot do, and 2 otherwise. Only restrictive
    * settings are tested. Example: API level 5 with automatic connection turned off fails the
    * level-6 check and returns 1.
    */
   @Override
   public int getCompatibilityLevel() {
      if (!MdmApplication.isManaged()) return 0;
      if (KnoxApiLevel.API_LEVEL < 2) return 0;
      boolean hasDefaultBlacklist = KnoxApiLevel.API_LEVEL >= 11;
      boolean hasAutofiexBasics = KnoxApiLevel.API_LEVEL >= 6;
      boolean hasStateChange = KnoxApiLevel.API_LEVEL >= 5;
      boolean hasApSetting = KnoxApiLevel.API_LEVEL >= 4;
      if (!hasDefaultBlacklist && wifiRestrictionsConfiguration.isDefaultBlacklist()) {
         return 1;
      }
      if (!hasAutofiexBasics &&
         (!wifiRestrictionsConfiguration.isAutomaticConnectionToWifi() ||
            !wifiRestrictionsConfiguration.isAllowOpenWifiAp())) {
         return 1;
      }
      if (!hasStateChange && !wifiRestrictionsConfiguration.isWifiStateChangeAllowed()) {
         return 1;
      }
      if (!hasApSetting && !wifiRestrictionsConfiguration.isAllowWifiApSettingUserModification()) {
         return 1;
      }
      return 2;
   }

   @Override
   public String getDescription() {
      return getString(ResourceIds.wifi_restrictions_description);
   }

   /**
    * The name, name resource id and UUID all come from the current configuration, so they change
    * when the setter swaps it.
    */
   @Override
   public String getName() {
      return wifiRestrictionsConfiguration.getName();
   }

   @Override
   public int getNameResId() {
      return wifiRestrictionsConfiguration.getNameResId();
   }

   @Override
   public String getUuid() {
      return wifiRestrictionsConfiguration.getUuid();
   }

   @Override
   public String getViolationType() {
      return "WIFI_RESTRICTION_INVALID";
   }

   /**
    * True for levels 1 and 2, so a partly supported configuration still counts as compatible.
    */
   @Override
   public boolean isCompatible() {
      return getCompatibilityLevel() > 0;
   }

   @Override
   public boolean isEnabled() {
      return wifiRestrictionsConfiguration.getEnabled();
   }

   /**
    * Accepts any WifiRestrictionsConfiguration, whatever its content.
    */
   @Override
   public boolean isMergeable(Entity2 entity) {
      return entity instanceof WifiRestrictionsConfiguration;
   }

   @Override
   protected boolean isSystemAdminRequired() {
      return true;
   }
}
