// Stand-in for the Samsung Knox SDK class ExchangeAccountPolicy: a plain device stand-in that keeps the Exchange accounts in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.accounts;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts are created at once (none is ever left pending) and get ids from 1 upwards; -1 stands
 * for "no account". Adding and deleting an account send the result broadcasts the app listens for.
 */
public class ExchangeAccountPolicy {

    static final String ACTION_EXCHANGE_ACCOUNT_ADD_RESULT = "com.samsung.android.knox.intent.action.EXCHANGE_ACCOUNT_ADD_RESULT";
    static final String ACTION_EXCHANGE_ACCOUNT_DELETE_RESULT = "com.samsung.android.knox.intent.action.EXCHANGE_ACCOUNT_DELETE_RESULT";

    private final Context context;
    private final Map<Long, ExchangeAccount> accounts = new LinkedHashMap<>();
    private long nextId = 1L;

    public ExchangeAccountPolicy(Context context) {
        this.context = context;
    }

    /**
     * Stores the account and returns its id.
     */
    public long addNewAccount(ExchangeAccount account) {
        LicenseGuard.check();
        long id;
        synchronized (this) {
            id = nextId++;
            accounts.put(id, account);
            if (account.isDefault) {
                setAsDefaultAccount(id);
            }
        }
        context.sendBroadcast(new Intent(ACTION_EXCHANGE_ACCOUNT_ADD_RESULT).setPackage(context.getPackageName()));
        return id;
    }

    public boolean deleteAccount(long accountId) {
        LicenseGuard.check();
        synchronized (this) {
            if (accounts.remove(accountId) == null) {
                return false;
            }
        }
        context.sendBroadcast(new Intent(ACTION_EXCHANGE_ACCOUNT_DELETE_RESULT).setPackage(context.getPackageName()));
        return true;
    }

    /**
     * The id of the account with this domain and user on this host, or -1. The host is compared
     * with the host part of the account's server address.
     */
    public synchronized long getAccountId(String domain, String userName, String host) {
        LicenseGuard.check();
        for (Map.Entry<Long, ExchangeAccount> entry : accounts.entrySet()) {
            ExchangeAccount account = entry.getValue();
            if (equal(account.domain, domain) && equal(account.userName, userName)
                    && host != null && host.equalsIgnoreCase(hostOf(account.serverAddress))) {
                return entry.getKey();
            }
        }
        return -1L;
    }

    /**
     * Nothing is ever pending on the stand-in device, so there is nothing to remove.
     */
    public void removePendingAccount(String emailAddress, String userName, String domain, String serverAddress) {
        LicenseGuard.check();
    }

    public void sendAccountsChangedBroadcast() {
        LicenseGuard.check();
        context.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    }

    public synchronized boolean setAsDefaultAccount(long accountId) {
        LicenseGuard.check();
        if (!accounts.containsKey(accountId)) {
            return false;
        }
        for (Map.Entry<Long, ExchangeAccount> entry : accounts.entrySet()) {
            entry.getValue().isDefault = entry.getKey() == accountId;
        }
        return true;
    }

    public synchronized boolean setPassword(String password, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.password = password;
        return true;
    }

    public synchronized boolean setClientAuthCert(byte[] certificateData, String password, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.certificateData = certificateData;
        account.certificatePassword = password;
        return true;
    }

    public synchronized boolean setAccountName(String displayName, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.displayName = displayName;
        return true;
    }

    public synchronized boolean setSSL(boolean useSSL, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.useSSL = useSSL;
        return true;
    }

    public synchronized boolean setAcceptAllCertificates(boolean acceptAll, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.acceptAllCertificates = acceptAll;
        return true;
    }

    public synchronized boolean setSignature(String signature, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.signature = signature;
        return true;
    }

    public synchronized boolean setDataSyncs(boolean syncCalendar, boolean syncContacts, boolean syncTasks,
            boolean syncNotes, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.syncCalendar = syncCalendar ? 1 : 0;
        account.syncContacts = syncContacts ? 1 : 0;
        account.syncTasks = syncTasks ? 1 : 0;
        account.syncNotes = syncNotes ? 1 : 0;
        return true;
    }

    public synchronized boolean setSyncSchedules(int peakSyncInterval, int offPeakSyncInterval, int roamingSchedule,
            long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.syncInterval = peakSyncInterval;
        account.offPeak = offPeakSyncInterval;
        account.roamingSchedule = roamingSchedule;
        return true;
    }

    public synchronized boolean setSyncPeakTimings(int peakDays, int peakStartTime, int peakEndTime, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.peakDays = peakDays;
        account.peakStartTime = peakStartTime;
        account.peakEndTime = peakEndTime;
        return true;
    }

    public synchronized boolean setAlwaysVibrateOnEmailNotification(boolean vibrate, long accountId) {
        LicenseGuard.check();
        ExchangeAccount account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.emailNotificationVibrateAlways = vibrate;
        return true;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * "https://mail.example.com:443/ews" and "mail.example.com" both give "mail.example.com".
     */
    private static String hostOf(String serverAddress) {
        if (serverAddress == null) {
            return null;
        }
        if (serverAddress.contains("://")) {
            return Uri.parse(serverAddress).getHost();
        }
        int end = serverAddress.length();
        for (char c : new char[] {'/', ':'}) {
            int index = serverAddress.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return serverAddress.substring(0, end);
    }
}
