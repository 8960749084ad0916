/*
 * Overlay view that sends the user to the device home screen and then removes itself. Construction
 * inflates the layout, registers this view as listener for the checkbox and both buttons, hides
 * the hint and launches home once. Clicking launch or dismiss disables all controls, launches home
 * again, shows the hint and schedules a message 4000 ms later. When that message arrives in
 * onMessage, the OverlayWindow is asked to hide this view.
 */
package app.launcher;

import app.policy.DeviceEnrollmentManager;
import app.res.IdRes;
import app.res.LayoutRes;

import util.timer.MessageScheduler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

public class HomeLauncherView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, MessageScheduler.MessageListener {
    /**
     * The scheduler delivers its delayed message back to this view's onMessage.
     */
    private final MessageScheduler autoHideTimer = new MessageScheduler(this);
    private final View hintView;
    private final CheckBox confirmCheckBox;
    private final View launchView;
    private final View dismissView;
    private final OverlayWindow listener;
    private final DeviceEnrollmentManager settings;

    public HomeLauncherView(Context context, DeviceEnrollmentManager deviceSettings, OverlayWindow listener) {
        super(context);
        this.settings = deviceSettings;
        this.listener = listener;
        View contentView = View.inflate(context, LayoutRes.home_launcher_view, this);
        hintView = contentView.findViewById(IdRes.hint);
        // The hint stays hidden until one of the buttons is clicked.
        hintView.setVisibility(View.GONE);
        confirmCheckBox = (CheckBox) contentView.findViewById(IdRes.confirm_check);
        confirmCheckBox.setOnCheckedChangeListener(this);
        dismissView = contentView.findViewById(IdRes.dismiss);
        dismissView.setOnClickListener(this);
        launchView = contentView.findViewById(IdRes.launch);
        launchView.setOnClickListener(this);
        // Home is launched as soon as the view is built, before any click.
        launchHomeScreen();
    }

    /**
     * Disabling controls first keeps a second click from scheduling another hide while this one is
     * pending.
     */
    private void onLaunchClicked() {
        setControlsEnabled(false);
        launchHomeScreen();
        hintView.setVisibility(View.VISIBLE);
        // 4000 ms leaves the hint visible for four seconds before onMessage hides the overlay.
        autoHideTimer.scheduleDelayed(4000L);
    }

    private void onDismissClicked() {
        setControlsEnabled(false);
        launchHomeScreen();
        hintView.setVisibility(View.VISIBLE);
        autoHideTimer.scheduleDelayed(4000L);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because the view's Context need not be an Activity.
     */
    private void launchHomeScreen() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing home activity is only logged; the view stays and the caller's steps
            // continue.
            timber.log.Timber.e(e, "Unable to start launcher activity");
        }
    }

    @Override
    public void onMessage(MessageScheduler timer, Message msg) {
        // Both timer and msg are ignored, so any delivered message hides the overlay.
        listener.hide(this);
    }

    /**
     * Re-enabling sets launchView enabled regardless of whether the checkbox is checked.
     */
    public void setControlsEnabled(boolean enabled) {
        confirmCheckBox.setEnabled(enabled);
        launchView.setEnabled(enabled);
        dismissView.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only launchView follows the checkbox; dismissView stays clickable either way.
        launchView.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity; clicks from any other view do nothing.
        if (launchView == v) onLaunchClicked();
        else if (dismissView == v) onDismissClicked();
    }
}
