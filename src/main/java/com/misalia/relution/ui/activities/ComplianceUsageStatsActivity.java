/*
 * Asks the user to grant usage access, and continues the compliance flow once it is granted or not
 * needed. Continue opens the usage access settings and, if that works, polls through handler every
 * 500 ms. A grant is noticed in onResume, in onActivityResult for request code 1, or by the poll
 * in run. The first two run a compliance check and finish; the poll brings ComplianceActivity to
 * the front. Pending polls are removed on resume and on destroy.
 */
package com.misalia.relution.ui.activities;

import app.foreground.UsageEventMonitor;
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
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class ComplianceUsageStatsActivity extends BaseActivity implements Runnable {

    Context context;

    DeviceManager complianceChecker;

    private final Handler handler = new Handler();

    // Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(ResourceIds.compliance_activity_title);
        this.setContentView(LayoutRes.activity_compliance_usage_stats);

        View view = this.findViewById(IdRes.continue_button);
        view.setOnClickListener(this::onContinueClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any earlier poll before checking, so a return from settings with access still
        // missing leaves no poll running.
        this.handler.removeCallbacks(this);

        if (this.hasUsageAccess()) {
            Toaster.showWarningFormatted(ResourceIds.usage_access_granted);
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
        if (!this.hasUsageAccess()) {
            try {
                // No package URI is given, so the general usage access list opens.
                Intent usageIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // The poll is posted only when startActivityForResult did not throw, so a missing
                // settings screen leaves no poll running.
                this.startActivityForResult(usageIntent, 1);

                // Listen for changes
                this.handler.post(this);
            } catch (ActivityNotFoundException e) {
                Logger2.error(e, "Unable to access usage stats activity");
                Toaster.showLongFormatted(ResourceIds.error_usage_settings_unavailable);
            }
        } else {
            this.complianceChecker.checkCompliance();
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (this.hasUsageAccess()) {
                // Request code 1 matches the settings launch above; other codes are ignored.
                this.complianceChecker.checkCompliance();
                this.finish();
            }
        }
    }

    // Period settings check

    @Override
    public void run() {
        if (this.hasUsageAccess()) {
            Intent intent = new Intent(this.context, ComplianceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            this.finish();
        } else {
            // Re-posts itself every 500 ms until access appears or onResume or onDestroy removes
            // it.
            this.handler.postDelayed(this, 500);
        }
    }

    // Permission

    private boolean hasUsageAccess() {
        // Where UsageEventMonitor reports no support, access counts as granted, so onResume or
        // Continue goes straight to the check and finish.
        if (!UsageEventMonitor.isSupported(this.context)) {
            return true;
        }

        return UsageEventMonitor.hasUsageAccess(this.context);
    }
}
