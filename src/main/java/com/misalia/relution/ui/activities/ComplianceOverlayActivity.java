/*
 * Asks the user to grant drawing over other apps, and continues the compliance flow once it is
 * granted. Continue opens the system overlay settings for this package and starts polling through
 * handler every 500 ms. A grant is noticed in onResume, in onActivityResult for request code 1, or
 * by the poll in run. The first two run a compliance check and finish; the poll instead brings
 * ComplianceActivity to the front. Pending polls are removed on resume and on destroy.
 */
package com.misalia.relution.ui.activities;

import app.kiosk2.BaseActivity;
import app.packages.Toaster;
import app.policy.DeviceManager;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import logging.Logger2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class ComplianceOverlayActivity extends BaseActivity implements Runnable {

    Context context;

    DeviceManager complianceChecker;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, and run
     * is posted on it.
     */
    private final Handler handler = new Handler();

    // Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(ResourceIds.compliance_activity_title);
        this.setContentView(LayoutRes.activity_compliance_overlay);

        View view = this.findViewById(IdRes.continue_button);
        view.setOnClickListener(this::onContinueClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears a poll left from an earlier Continue tap, so returning from settings does not
        // leave it running; if permission is still missing, no new poll starts here.
        this.handler.removeCallbacks(this);

        if (this.hasOverlayPermission()) {
            Toaster.showWarningFormatted(ResourceIds.overlay_permission_granted);
            this.complianceChecker.checkCompliance();
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        this.handler.removeCallbacks(this);
        super.onDestroy();
    }

    // Click handler

    public void onContinueClick(View v) {
        if (!this.hasOverlayPermission()) {
            try {
                // The package: URI points the settings screen at this app's own entry.
                Uri uri = Uri.parse("package:" + this.context.getPackageName());
                Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                this.startActivityForResult(overlayIntent, 1);
            } catch (ActivityNotFoundException e) {
                // Failing to open settings is logged and shown as a toast naming the permission;
                // polling still starts after the try either way.
                Logger2.error(e, "Unable to access overlay permissions");
                Object[] args = {this.getString(ResourceIds.overlay_permission_name)};
                Toaster.showLongFormatted(ResourceIds.error_overlay_settings_unavailable, args);
            }

            // Listen for changes
            this.handler.post(this);
        } else {
            this.complianceChecker.checkCompliance();
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (this.hasOverlayPermission()) {
                this.complianceChecker.checkCompliance();
                this.finish();
            }
        }
    }

    // Period settings check

    @Override
    public void run() {
        if (this.hasOverlayPermission()) {
            Intent intent = new Intent(this.context, ComplianceActivity.class);
            // NEW_TASK allows the start through context even when it is not an activity context,
            // and REORDER_TO_FRONT reuses an existing ComplianceActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            this.finish();
        } else {
            // Re-posts itself every 500 ms until permission appears or onResume or onDestroy
            // removes it.
            this.handler.postDelayed(this, 500);
        }
    }

    // Permission

    private boolean hasOverlayPermission() {
        // Settings.canDrawOverlays is checked against the injected context rather than the
        // activity.
        return Settings.canDrawOverlays(this.context);
    }
}
