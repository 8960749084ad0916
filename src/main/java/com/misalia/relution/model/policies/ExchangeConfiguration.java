/*
 * Holds an Exchange account configuration received as JSON and exposes it through read-only
 * getters. Gson maps each field through its SerializedName. There are no setters, so values come
 * only from deserialization or from the field defaults. Every field carries Expose, which matters
 * when the Gson instance is built to exclude fields without that annotation. The display name also
 * serves as the configuration's name through the base class.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.CertificateModel;

public class ExchangeConfiguration extends BaseConfigurationDetails {


    /**
     * Passes the Exchange name resource to the base class. Gson uses this no-argument constructor
     * when it creates instances, so deserialized objects get the resource id as well.
     */
    public ExchangeConfiguration() {
        super(ResourceIds.exchange_configuration_name);
    }

    /**
     * Boolean and int fields default to false and 0 when their JSON key is missing; String and
     * certificate fields stay null.
     */
    @SerializedName("acceptAllCertificates")
    @Expose
    private boolean acceptAllCertificates;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("domain")
    @Expose
    private String domain;

    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;

    @SerializedName("emailNotificationVibrateAlways")
    @Expose
    private boolean emailNotificationVibrateAlways;

    @SerializedName("emailNotificationVibrateWhenSilent")
    @Expose
    private boolean emailNotificationVibrateWhenSilent;

    @SerializedName("identityCertificate")
    @Expose
    private CertificateModel identityCertificate;

    @SerializedName("isDefault")
    @Expose
    private boolean isDefault;

    /**
     * The JSON key allowUserToSetSyncSettings is stored under a differently named field. Renaming
     * the field is harmless, but the SerializedName value must keep matching the JSON.
     */
    @SerializedName("allowUserToSetSyncSettings")
    @Expose
    private boolean isUserAllowedToSetSyncSettings;

    @SerializedName("maxRetrievalSize")
    @Expose
    private String maxRetrievalSize;

    @SerializedName("notifyOnNewMail")
    @Expose
    private boolean notifyOnNewMail;

    @SerializedName("password")
    @Expose
    private String password;

    /**
     * peakDays, peakStartTime and peakEndTime are kept as plain ints exactly as received, with no
     * conversion or range check here.
     */
    @SerializedName("peakDays")
    @Expose
    private int peakDays;

    /**
     * Read back through getSyncIntervalOffPeak rather than through a getter of the same name.
     */
    @SerializedName("peakOffSyncSchedule")
    @Expose
    private String peakOffSyncSchedule;

    @SerializedName("peakStartTime")
    @Expose
    private int peakStartTime;

    @SerializedName("peakEndTime")
    @Expose
    private int peakEndTime;

    /**
     * The JSON serverAddress value is held as given, and getRawServerAddress returns it without
     * any parsing.
     */
    @SerializedName("serverAddress")
    @Expose
    private String rawServerAddress;

    @SerializedName("roamingSyncSchedule")
    @Expose
    private String roamingSyncSchedule;

    @SerializedName("senderName")
    @Expose
    private String senderName;

    @SerializedName("serverPathPrefix")
    @Expose
    private String serverPathPrefix;

    @SerializedName("signature")
    @Expose
    private String signature;

    @SerializedName("signingCertificate")
    @Expose
    private CertificateModel signingCertificate;

    @SerializedName("syncCalendar")
    @Expose
    private boolean syncCalendar;

    @SerializedName("syncContacts")
    @Expose
    private boolean syncContacts;

    @SerializedName("syncInterval")
    @Expose
    private String syncInterval;

    @SerializedName("syncNotes")
    @Expose
    private boolean syncNotes;

    @SerializedName("syncPeriodCalendar")
    @Expose
    private String syncPeriodCalendar;

    @SerializedName("syncPeriodMail")
    @Expose
    private String syncPeriodMail;

    @SerializedName("syncTasks")
    @Expose
    private boolean syncTasks;

    @SerializedName("useSSL")
    @Expose
    private boolean useSSL;

    @SerializedName("useTLS")
    @Expose
    private boolean useTLS;

    @SerializedName("userName")
    @Expose
    private String userName;

    public boolean getAcceptAllCertificates() {
        return acceptAllCertificates;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean getEmailNotificationVibrateAlways() {
        return emailNotificationVibrateAlways;
    }

    public boolean getEmailNotificationVibrateWhenSilent() {
        return emailNotificationVibrateWhenSilent;
    }

    public CertificateModel getIdentityCertificate() {
        return identityCertificate;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isUserAllowedToSetSyncSettings() {
        return isUserAllowedToSetSyncSettings;
    }

    public String getMaxRetrievalSize() {
        return maxRetrievalSize;
    }

    public boolean getNotifyOnNewMail() {
        return notifyOnNewMail;
    }

    public String getPassword() {
        return password;
    }

    public int getPeakDays() {
        return peakDays;
    }

    public int getPeakEndTime() {
        return peakEndTime;
    }

    public int getPeakStartTime() {
        return peakStartTime;
    }

    public String getRawServerAddress() {
        return rawServerAddress;
    }

    public String getRoamingSyncSchedule() {
        return roamingSyncSchedule;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getServerPathPrefix() {
        return serverPathPrefix;
    }

    public String getSignature() {
        return signature;
    }

    public CertificateModel getSigningCertificate() {
        return signingCertificate;
    }

    public boolean getSyncCalendar() {
        return syncCalendar;
    }

    public boolean getSyncContacts() {
        return syncContacts;
    }

    public String getSyncInterval() {
        return syncInterval;
    }

    /**
     * Returns the peakOffSyncSchedule value. The getter's name differs from the JSON key, so
     * search by both names when tracing it.
     */
    public String getSyncIntervalOffPeak() {
        return peakOffSyncSchedule;
    }

    public boolean getSyncNotes() {
        return syncNotes;
    }

    public String getSyncPeriodCalendar() {
        return syncPeriodCalendar;
    }

    public String getSyncPeriodMail() {
        return syncPeriodMail;
    }

    public boolean getSyncTasks() {
        return syncTasks;
    }

    public boolean getUseSSL() {
        return useSSL;
    }

    public boolean getUseTLS() {
        return useTLS;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Hands the display name to the base class's getName(String), so a null or empty displayName
     * is left to that method to handle.
     */
    @Override
    public String getName() {
        return getName(displayName);
    }

}
