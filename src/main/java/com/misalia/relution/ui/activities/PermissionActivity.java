/*
 * Runs a two-step runtime permission request for one permission name taken from the intent. A
 * first launch posts a notification whose content intent relaunches this activity with
 * EXTRA_REQUEST set, then finishes, and the relaunch asks for the permission directly. When the
 * permission extra is missing, a rationale is needed or the request ends, stored actions on the
 * injected ActionHandler are processed and the activity closes.
 */
package com.misalia.relution.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.misalia.relution.util.Notifications;

import javax.inject.Inject;


import app.kiosk2.BaseActivity;
import app.packages.PermissionRequester;
import app.policy.ActionHandler;
import app.res.IdRes;
import app.res.ResourceIds;

public class PermissionActivity extends BaseActivity implements PermissionRequester.PermissionCallback
{
    private static final String EXTRA_PERMISSION = "com.misalia.relution.constants.EXTRA_PERMISSION";
    private static final String ACTION_PERMISSION_DENIED = "com.misalia.relution.model.constants.ACTION_PERMISSION_DENIED";
    private static final String CHANNEL_MDM_NOTIFICATIONS = "Relution-notification-channel-mdm";
    private static final String EXTRA_NOTIFICATION_TEXT = "com.misalia.relution.ui.activities.PermissionActivity.EXTRA_NOTIFICATION_TEXT";
    private static final String EXTRA_NOTIFICATION_TICKER = "com.misalia.relution.ui.activities.PermissionActivity.EXTRA_NOTIFICATION_TICKER";
    private static final String EXTRA_PERMISSION_RATIONALE = "com.misalia.relution.ui.activities.PermissionActivity.EXTRA_PERMISSION_RATIONALE";
    private static final String EXTRA_REQUEST = "com.misalia.relution.ui.activities.PermissionActivity.EXTRA_REQUEST";

    @Inject
    ActionHandler permissionHelper;

    private PermissionRequester permissionRequester;
    private boolean rationaleShown;
    private String permission;

    /**
     * Passes 0 as the rationale resource, so the later request carries no rationale text.
     */
    public static void launchForRationale(Context context, String permission, @StringRes int notificationText, @StringRes int notificationTicker)
    {
        launchWithNotification(context, permission, notificationText, notificationTicker, 0);
    }

    public static void launchWithNotification(Context context, String permission, @StringRes int notificationText, @StringRes int notificationTicker, @StringRes int rationale)
    {
        Intent intent = new Intent(context, PermissionActivity.class);
        // NEW_TASK lets callers start this activity from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PERMISSION, permission);
        intent.putExtra(EXTRA_NOTIFICATION_TEXT, notificationText);
        intent.putExtra(EXTRA_NOTIFICATION_TICKER, notificationTicker);
        intent.putExtra(EXTRA_PERMISSION_RATIONALE, rationale);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        // An empty or missing extra leaves permissionRequester null.
        if (!TextUtils.isEmpty(permission)) {
            permissionRequester = new PermissionRequester(this, permission);
        }

        // Without a permission extra, or when a rationale is needed, the activity processes the
        // stored actions and closes at once.
        if (permissionRequester == null || permissionRequester.anyNeedsRationale()){
            permissionHelper.processStoredActions();
            // Because finish() is called inside onCreate, onStart and onResume do not run, so
            // onResume only ever sees a non-null permissionRequester.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the launching intent afterwards, because setIntent is not
        // called.
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Forwards the system result to the requester, which was created with this activity as its
        // callback.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // rationaleShown is set before the request, so the resume that follows the system
        // permission dialog neither asks again nor posts a notification.
        if (!rationaleShown && getIntent().getBooleanExtra(EXTRA_REQUEST, false)) {
            requestPermissionNow();
            return;
        }

        if (!rationaleShown) {
            showPermissionNotification();
        }
    }

    private void requestPermissionNow()
    {
        rationaleShown = true;
        int rationale = getIntent().getIntExtra(EXTRA_PERMISSION_RATIONALE, 0);
        // Uses request code 1 with the rationale resource, which is 0 when the activity was
        // launched through launchForRationale.
        permissionRequester.requestWithCode(1, rationale);
    }

    private void showPermissionNotification()
    {
        int notificationText = getIntent().getIntExtra(EXTRA_NOTIFICATION_TEXT, 0);
        int notificationTicker = getIntent().getIntExtra(EXTRA_NOTIFICATION_TICKER, 0);
        int rationale = getIntent().getIntExtra(EXTRA_PERMISSION_RATIONALE, 0);

        Intent permissionIntent = new Intent(PermissionActivity.this, PermissionActivity.class);
        // A timestamp action makes each content intent distinct under Intent.filterEquals, so an
        // intent built later does not compare equal to an earlier one.
        permissionIntent.setAction(String.valueOf(System.currentTimeMillis()));
        permissionIntent.putExtra(EXTRA_PERMISSION, permission);
        permissionIntent.putExtra(EXTRA_NOTIFICATION_TEXT, notificationText);
        permissionIntent.putExtra(EXTRA_NOTIFICATION_TICKER, notificationTicker);
        permissionIntent.putExtra(EXTRA_PERMISSION_RATIONALE, rationale);
        // This flag routes the relaunch to requestPermissionNow in onResume.
        permissionIntent.putExtra(EXTRA_REQUEST, true);

        // An action-only intent carrying the permission name, handed to the notification as its
        // delete intent.
        Intent deleteIntent = new Intent(ACTION_PERMISSION_DENIED);
        deleteIntent.putExtra(EXTRA_PERMISSION, permission);

        Notifications.create(ResourceIds.permission_notification_title, notificationText)
            .setTicker(notificationTicker)
            .setChannelId(CHANNEL_MDM_NOTIFICATIONS)
            .setDeleteIntent(deleteIntent)
            .setContentIntent(permissionIntent)
            .show(permission, IdRes.notification_permission);

        // The activity closes right after posting, and the permission is asked for only once the
        // notification is tapped.
        finish();
    }

    @Override
    public void onPermissionGranted(String permission)
    {
        permissionHelper.processStoredActions();
        finish();
    }

    @Override
    public void onPermissionResult(String permission, boolean granted)
    {
        // The outcome, granted or not, ends the same way as a grant.
        permissionHelper.processStoredActions();
        finish();
    }
}
