/*
 * Holds Wi-Fi restriction settings read from JSON by Gson, with each @SerializedName tying a JSON
 * key to a field whose Java name often differs. Only getters are provided, so an instance is
 * read-only once parsed. The SECURITY_LEVEL_ strings name the values expected in
 * minimumRequiredSecurity.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

public class WifiRestrictionsConfiguration extends BaseConfigurationDetails {

  /**
   * Values expected in minimumRequiredSecurity; they are plain strings, so nothing here rejects an
   * unknown value.
   */
  public static final String SECURITY_LEVEL_EAP_AKA = "SECURITY_LEVEL_EAP_AKA";
  public static final String SECURITY_LEVEL_EAP_AKA_PRIME = "SECURITY_LEVEL_EAP_AKA_PRIME";
  public static final String SECURITY_LEVEL_EAP_FAST = "SECURITY_LEVEL_EAP_FAST";
  public static final String SECURITY_LEVEL_EAP_LEAP = "SECURITY_LEVEL_EAP_LEAP";
  public static final String SECURITY_LEVEL_EAP_PEAP = "SECURITY_LEVEL_EAP_PEAP";
  public static final String SECURITY_LEVEL_EAP_PWD = "SECURITY_LEVEL_EAP_PWD";
  public static final String SECURITY_LEVEL_EAP_SIM = "SECURITY_LEVEL_EAP_SIM";
  public static final String SECURITY_LEVEL_EAP_TLS = "SECURITY_LEVEL_EAP_TLS";
  public static final String SECURITY_LEVEL_EAP_TTLS = "SECURITY_LEVEL_EAP_TTLS";
  public static final String SECURITY_LEVEL_OPEN = "SECURITY_LEVEL_OPEN";
  public static final String SECURITY_LEVEL_WEP = "SECURITY_LEVEL_WEP";
  public static final String SECURITY_LEVEL_WPA = "SECURITY_LEVEL_WPA";

  /**
   * Marker annotation with source retention and no members, so it is not kept in the class file.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface SecurityLevel {}

  /**
   * The JSON key, not the field name, is what parsing depends on, so renaming a field is harmless
   * but changing a key breaks reading of existing data.
   */
  @Expose
  @SerializedName("allowStartOpenAp")
  private boolean allowOpenWifiAp;

  @Expose
  @SerializedName("allowEditEnterpriseProfiles")
  private boolean allowUserPolicyChanges;

  @Expose
  @SerializedName("allowAddUserProfiles")
  private boolean allowUserProfiles;

  @Expose
  @SerializedName("allowVisiblePasswords")
  private boolean allowVisiblePasswords;

  @Expose
  @SerializedName("allowEditApSettings")
  private boolean allowWifiApSettingUserModification;

  @Expose
  @SerializedName("allowAutoconnect")
  private boolean automaticConnectionToWifi;

  @Expose
  @SerializedName("defaultBlacklist")
  private boolean defaultBlacklist;

  /**
   * Holds the raw server string, one of the SECURITY_LEVEL_ constants when set, and null if the
   * key is absent.
   */
  @Expose
  @SerializedName("minimumSecurityLevel")
  private String minimumRequiredSecurity;

  @Expose
  @SerializedName("allowAskForCredentials")
  private boolean promptCredentialsEnabled;

  @Expose
  @SerializedName("allowWifiStateChange")
  private boolean wifiStateChangeAllowed;

  /**
   * Starts as an immutable empty list, so when the key is absent callers get a list they must not
   * modify.
   */
  @Expose
  @SerializedName("ssidWhitelist")
  private final List<String> ssidWhitelist = Collections.emptyList();

  @Expose
  @SerializedName("ssidBlacklist")
  private final List<String> ssidBlacklist = Collections.emptyList();

  public WifiRestrictionsConfiguration() {
    // Passes this configuration type's resource id to the base class.
    super(ResourceIds.wifiRestrictionsConfiguration);
  }

  public String getMinimumRequiredSecurity() {
    return minimumRequiredSecurity;
  }

  /**
   * Returns the field itself rather than a copy.
   */
  public List<String> getSsidBlacklist() {
    return ssidBlacklist;
  }

  public List<String> getSsidWhitelist() {
    return ssidWhitelist;
  }

  public boolean isAllowOpenWifiAp() {
    return allowOpenWifiAp;
  }

  public boolean isAllowUserPolicyChanges() {
    return allowUserPolicyChanges;
  }

  public boolean isAllowUserProfiles() {
    return allowUserProfiles;
  }

  public boolean isAllowVisiblePasswords() {
    return allowVisiblePasswords;
  }

  public boolean isAllowWifiApSettingUserModification() {
    return allowWifiApSettingUserModification;
  }

  public boolean isAutomaticConnectionToWifi() {
    return automaticConnectionToWifi;
  }

  public boolean isDefaultBlacklist() {
    return defaultBlacklist;
  }

  public boolean isPromptCredentialsEnabled() {
    return promptCredentialsEnabled;
  }

  public boolean isWifiStateChangeAllowed() {
    return wifiStateChangeAllowed;
  }
}
