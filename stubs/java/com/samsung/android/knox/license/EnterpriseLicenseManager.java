// Stand-in for the Samsung Knox SDK class EnterpriseLicenseManager (the older, backward-compatible licence): a licence server stand-in that refuses every activation.
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

/**
 * Activation is always refused: the status broadcast carries status "fail" and a non-zero error
 * code, which the app reads as "not activated". Nothing turns that into an acceptance.
 */
public class EnterpriseLicenseManager {

    public static final String ACTION_LICENSE_STATUS = "com.samsung.android.knox.intent.action.LICENSE_STATUS";
    public static final String EXTRA_LICENSE_STATUS = "com.samsung.android.knox.intent.extra.LICENSE_STATUS";
    public static final String EXTRA_LICENSE_ERROR_CODE = "com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE";
    public static final String EXTRA_LICENSE_RESULT_TYPE = "com.samsung.android.knox.intent.extra.LICENSE_RESULT_TYPE";

    public static final String LICENSE_STATUS_FAILURE = "fail";
    /** The error code the app reads as "Invalid license". */
    public static final int ERROR_INVALID_LICENSE = 201;
    /** The result type the app reads as "activation". */
    public static final int LICENSE_RESULT_TYPE_ACTIVATION = 800;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context.getApplicationContext());
    }

    /**
     * Refuses the key and sends the refusal to the calling app.
     */
    public void activateLicense(String licenseKey) {
        activateLicense(licenseKey, context.getPackageName());
    }

    /**
     * Refuses the key and sends the refusal to the given package.
     */
    public void activateLicense(String licenseKey, String packageName) {
        Intent intent = new Intent(ACTION_LICENSE_STATUS);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_LICENSE_STATUS, LICENSE_STATUS_FAILURE);
        intent.putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_INVALID_LICENSE);
        intent.putExtra(EXTRA_LICENSE_RESULT_TYPE, LICENSE_RESULT_TYPE_ACTIVATION);
        context.sendBroadcast(intent);
    }
}
