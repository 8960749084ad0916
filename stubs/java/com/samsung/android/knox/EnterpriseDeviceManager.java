// Stand-in for the Samsung Knox SDK class EnterpriseDeviceManager: a plain device stand-in whose policies keep their settings in memory; their calls and setAdminRemovable first take the licence check (LicenseGuard), which refuses them here (getting the manager, its policies and the API level needs no licence).
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.datetime.DateTimePolicy;
import com.samsung.android.knox.deviceinventory.DeviceInventory;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.keystore.CertificateProvisioning;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.license.LicenseGuard;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.lockscreen.LockscreenOverlay;
import com.samsung.android.knox.multiuser.MultiUserManager;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.samsung.android.knox.net.vpn.VpnPolicy;
import com.samsung.android.knox.net.wifi.WifiPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

/**
 * One manager per process: every call to getInstance returns the same one, so all callers see
 * the same policy state.
 */
public class EnterpriseDeviceManager {

    /**
     * The API level the stand-in reports; it is above every level the app checks for.
     */
    private static final int API_LEVEL = 34;

    private static EnterpriseDeviceManager instance;

    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
    private final ApnSettingsPolicy apnSettingsPolicy = new ApnSettingsPolicy();
    private final CertificateProvisioning certificateProvisioning = new CertificateProvisioning();
    private final DateTimePolicy dateTimePolicy = new DateTimePolicy();
    private final DeviceInventory deviceInventory = new DeviceInventory();
    private final DeviceSecurityPolicy deviceSecurityPolicy = new DeviceSecurityPolicy();
    private final ExchangeAccountPolicy exchangeAccountPolicy;
    private final KioskMode kioskMode = new KioskMode();
    private final LocationPolicy locationPolicy = new LocationPolicy();
    private final LockscreenOverlay lockscreenOverlay = new LockscreenOverlay();
    private final MultiUserManager multiUserManager = new MultiUserManager();
    private final PasswordPolicy passwordPolicy = new PasswordPolicy();
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final VpnPolicy vpnPolicy = new VpnPolicy();
    private final WifiPolicy wifiPolicy;

    private boolean adminRemovable = true;

    private EnterpriseDeviceManager(Context context) {
        exchangeAccountPolicy = new ExchangeAccountPolicy(context);
        wifiPolicy = new WifiPolicy(context.getPackageName());
    }

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EnterpriseDeviceManager(context.getApplicationContext());
        }
        return instance;
    }

    public static int getAPILevel() {
        return API_LEVEL;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public ApnSettingsPolicy getApnSettingsPolicy() {
        return apnSettingsPolicy;
    }

    public CertificateProvisioning getCertificateProvisioning() {
        return certificateProvisioning;
    }

    public DateTimePolicy getDateTimePolicy() {
        return dateTimePolicy;
    }

    public DeviceInventory getDeviceInventory() {
        return deviceInventory;
    }

    public DeviceSecurityPolicy getDeviceSecurityPolicy() {
        return deviceSecurityPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return exchangeAccountPolicy;
    }

    public KioskMode getKioskMode() {
        return kioskMode;
    }

    public LocationPolicy getLocationPolicy() {
        return locationPolicy;
    }

    public LockscreenOverlay getLockscreenOverlay() {
        return lockscreenOverlay;
    }

    public MultiUserManager getMultiUserManager() {
        return multiUserManager;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public VpnPolicy getVpnPolicy() {
        return vpnPolicy;
    }

    public WifiPolicy getWifiPolicy() {
        return wifiPolicy;
    }

    public boolean setAdminRemovable(boolean removable) {
        LicenseGuard.check();
        adminRemovable = removable;
        return true;
    }
}
