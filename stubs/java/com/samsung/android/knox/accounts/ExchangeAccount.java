// Stand-in for the Samsung Knox SDK class ExchangeAccount: the plain fields of one Exchange ActiveSync account.
package com.samsung.android.knox.accounts;

/**
 * The sync flags syncCalendar, syncContacts, syncTasks and syncNotes are 1 (on) or 0 (off).
 */
public class ExchangeAccount {
    public String emailAddress;
    public String userName;
    public String domain;
    public String serverAddress;
    public String password;

    public boolean isDefault;
    public String protocolVersion;
    public int retrivalSize;
    public String serverPathPrefix;
    public boolean useSSL;
    public String displayName;
    public String senderName;
    public String signature;
    public int syncLookback;
    public int syncInterval;
    public int syncCalendar;
    public int syncContacts;
    public int syncTasks;
    public int syncNotes;
    public int periodCalendar;
    public int roamingSchedule;
    public int peakStartTime;
    public int peakEndTime;
    public int peakDays;
    public int offPeak;
    public boolean isNotify;
    public boolean emailNotificationVibrateAlways;
    public boolean acceptAllCertificates;
    public byte[] certificateData;
    public String certificatePassword;

    public ExchangeAccount(String emailAddress, String userName, String domain, String serverAddress, String password) {
        this.emailAddress = emailAddress;
        this.userName = userName;
        this.domain = domain;
        this.serverAddress = serverAddress;
        this.password = password;
    }
}
