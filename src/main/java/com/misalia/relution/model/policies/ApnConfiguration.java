/*
 * Holds one APN policy as mapped by Gson: each field is bound to the JSON key named in its
 * SerializedName, and the class has only getters, so values arrive solely through deserialization.
 * The string fields carry configuration names such as "PAP", "MMS" or "PROTOCOL_IPV6", which
 * ApnConfigurationService translates into Knox ApnSettings values and display text.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApnConfiguration extends BaseConfigurationDetails {
    @SerializedName("apnName")
    @Expose
    private String apnName;

    @SerializedName("apnType")
    @Expose
    private String apnType;

    /**
     * Auth type name; ApnConfigurationService maps NONE, PAP, CHAP and PAP_CHAP to codes 0 to 3,
     * and null or any other value to -1.
     */
    @SerializedName("authType")
    @Expose
    private String authType;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    /**
     * Primitive port, so an absent key leaves 0; the service then writes the MMS port as the
     * string "0".
     */
    @SerializedName("mmsPort")
    @Expose
    private int mmsPort;

    @SerializedName("mmsProxy")
    @Expose
    private String mmsProxy;

    @SerializedName("mmsServerAddress")
    @Expose
    private String mmsServerAddress;

    @SerializedName("mobileCountryCode")
    @Expose
    private String mobileCountryCode;

    @SerializedName("mobileNetworkCode")
    @Expose
    private String mobileNetworkCode;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("proxyAddress")
    @Expose
    private String proxyAddress;

    @SerializedName("proxyPort")
    @Expose
    private int proxyPort;

    @SerializedName("serverAddress")
    @Expose
    private String serverAddress;

    @SerializedName("username")
    @Expose
    private String username;

    /**
     * When true, the service makes this APN the preferred one, but only after creating or updating
     * it succeeds.
     */
    @SerializedName("isPreferred")
    @Expose
    private boolean isPreferred;

    /**
     * Expected names are PROTOCOL_IPV4, PROTOCOL_IPV6 and PROTOCOL_IPV4_IPV6; the service treats
     * null or any other value as plain IPv4, for both this field and roamingProtocol.
     */
    @SerializedName("protocol")
    @Expose
    private String protocol;

    @SerializedName("roamingProtocol")
    @Expose
    private String roamingProtocol;

    /**
     * Expected names are MVNO_GID, MVNO_SPN and MVNO_IMSI; the service treats null or any other
     * value as no MVNO.
     */
    @SerializedName("mvnoType")
    @Expose
    private String mvnoType;

    @SerializedName("mvnoValue")
    @Expose
    private String mvnoValue;

    /**
     * Passes the APN configuration name resource to the base details; ApnConfigurationService
     * builds one of these with this constructor as its initial, empty configuration.
     */
    public ApnConfiguration() {
        super(ResourceIds.config_name_apn);
    }

    public String getApnName() {
        return apnName;
    }

    public String getApnType() {
        return apnType;
    }

    public String getAuthType() {
        return authType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public String getMmsServerAddress() {
        return mmsServerAddress;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    public String getPassword() {
        return password;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getUsername() {
        return username;
    }

    public int getMmsPort() {
        return mmsPort;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public boolean isPreferred() {
        return isPreferred;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRoamingProtocol() {
        return roamingProtocol;
    }

    public String getMvnoType() {
        return mvnoType;
    }

    public String getMvnoValue() {
        return mvnoValue;
    }
}
