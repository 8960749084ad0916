/*
 * Displays the device's compliance state: an ok or failed icon and title, a status line that joins
 * a last-check label with the time of the last server contact, the active policy's info entries,
 * and its policy list. refreshUi reads the active policy and the compliance flag from
 * complianceChecker and redraws all of this; it runs on resume and for each NameEvent or
 * PolicyEvent from the bus. Tapping the icon asks complianceChecker for a check directly. The
 * retry text and swipe-to-refresh instead enqueue a background task, at most once per ten seconds,
 * whose callbacks hide progress and rebuild only the status line. Tapping a policy opens
 * PolicyDetailActivity for its UUID.
 */
package com.misalia.relution.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.kiosk3.PolicyInfoAdapter;
import app.kiosk3.PolicyListAdapter;
import app.kiosk3.SpacingItemDecoration;
import app.kiosk2.BaseActivity;
import app.events.NameEvent;
import app.events.PolicyEvent;
import app.policy.DeviceManager;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import util.DateFormatter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.Collections;

import org.greenrobot.eventbus.ThreadMode;

public class ComplianceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BackgroundTask.TaskListener, PolicyListAdapter.PolicyClickListener {

    EventBus eventBus;

    DeviceManager complianceChecker;

    private View progressView;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusAction;
    private PolicyInfoAdapter policyAdapter;
    private PolicyListAdapter statsAdapter;

    // Storage

    private long lastCheckTime;

    // Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_compliance);

        this.progressView = this.findViewById(IdRes.compliance_progress);

        RecyclerView recyclerInfo = (RecyclerView) this.findViewById(IdRes.compliance_info_list);
        RecyclerView recyclerList = (RecyclerView) this.findViewById(IdRes.compliance_policy_list);

        this.statusIcon = (ImageView) this.findViewById(IdRes.compliance_status_icon);
        // These ok values only hold until onResume calls refreshUi, which sets icon, title and
        // status text from the real compliance state.
        this.statusIcon.setImageResource(DrawableRes.ic_compliance_ok);
        this.statusIcon.setOnClickListener(this::onCheckComplianceClick);

        this.statusTitle = (TextView) this.findViewById(IdRes.compliance_status_title);
        this.statusTitle.setText(ResourceIds.compliance_title_ok);

        this.statusAction = (TextView) this.findViewById(IdRes.compliance_status_action);
        this.statusAction.setText(ResourceIds.compliance_last_check_ok);
        this.statusAction.setOnClickListener(this::onRetryClick);

        this.policyAdapter = new PolicyInfoAdapter();
        recyclerInfo.setAdapter(this.policyAdapter);
        recyclerInfo.addItemDecoration(SpacingItemDecoration.fromEdges(0, 0, 4, 0));

        // The policy list adapter reads from the same complianceChecker and reports taps back to
        // onPolicyClick through setListener.
        this.statsAdapter = new PolicyListAdapter(this.complianceChecker);
        this.statsAdapter.setListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        SpacingItemDecoration decoration = SpacingItemDecoration.fromEdges(0, 1, 0, 0);
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.setAdapter(this.statsAdapter);
        recyclerList.addItemDecoration(decoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.eventBus.register(this);
        this.refreshUi();
    }

    @Override
    protected void onPause() {
        this.eventBus.unregister(this);
        super.onPause();
    }

    // Click handler

    void onCheckComplianceClick(View v) {
        // Unlike the retry path, the icon tap neither shows the progress view nor goes through the
        // ten-second throttle.
        this.complianceChecker.checkCompliance();
    }

    void onRetryClick(View v) {
        // Progress is shown before the throttle check; a rejected request hides it again right
        // away.
        this.progressView.setVisibility(View.VISIBLE);
        this.checkComplianceThrottled();
    }

    // Navigation

    @Override
    public void onPolicyClick(PolicyService policy1) {
        Intent intent = new Intent(this, PolicyDetailActivity.class);
        // The detail screen receives only the policy's UUID under this key.
        intent.putExtra("com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid", policy1.getUuid());
        this.startActivity(intent);
    }

    // Compliance

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameEvent event) {
        this.refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PolicyEvent event) {
        // A PolicyEvent ends any visible progress, while a NameEvent only redraws.
        this.progressView.setVisibility(View.GONE);
        this.refreshUi();
    }

    private void refreshUi() {
        DevicePolicy policy = this.complianceChecker.getActivePolicy();
        // The compliant state is used for icon, title and status text.
        boolean compliant = this.complianceChecker.isCompliant();

        // Without an active policy the info list gets an empty list, while the policy list adapter
        // receives the null policy as it is.
        if (policy != null) {
            this.policyAdapter.setInfos(policy.getPolicyInfos());
        } else {
            this.policyAdapter.setInfos(Collections.emptyList());
        }

        this.statusIcon.setImageResource(this.iconResourceFor(compliant));
        this.statusTitle.setText(this.messageResourceFor(compliant));
        this.statusAction.setText(this.buildStatusText(compliant));

        this.statsAdapter.setDevicePolicy(policy);
    }

    private void refreshStatusText() {
        boolean compliant = this.complianceChecker.isCompliant();
        this.statusAction.setText(this.buildStatusText(compliant));
    }

    private void checkComplianceThrottled() {
        long now = System.currentTimeMillis();

        // The window is 10 000 ms from the last enqueued check. With lastCheckTime 50 000, a
        // request at 55 000 is dropped (55 000 < 60 000), while one at 60 000 runs and becomes the
        // new lastCheckTime.
        if (now < this.lastCheckTime + 10_000L) {
            this.progressView.setVisibility(View.GONE);
            return;
        }

        this.lastCheckTime = now;
        // This activity is passed as the TaskListener, so the outcome comes back through onSuccess
        // or onFailure.
        this.complianceChecker.enqueueTask(this);
    }

    // Swipe to refresh

    @Override
    public void onRefresh() {
        this.checkComplianceThrottled();
    }

    // Policy loading

    public void handlePolicyLoaded(BackgroundTask task, DevicePolicy result) {
        // The loaded policy is not read here; the screen is updated the same way as on failure, by
        // hiding progress and rebuilding the status line.
        this.showError();
    }

    @Override
    public void onSuccess(BackgroundTask task, Object result) {
        // The result is cast to DevicePolicy, so any other result type throws ClassCastException
        // here.
        this.handlePolicyLoaded(task, (DevicePolicy) result);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result) {
        this.showError();
    }

    // Status

    private void showError() {
        this.progressView.setVisibility(View.GONE);
        this.refreshStatusText();
    }

    // Helper

    private int iconResourceFor(boolean compliant) {
        return compliant ? DrawableRes.ic_compliance_ok : DrawableRes.ic_compliance_failed;
    }

    private int messageResourceFor(boolean compliant) {
        return compliant ? ResourceIds.compliance_title_ok : ResourceIds.compliance_title_failed;
    }

    /**
     * Selects the last-check label that starts the status line, not the resource for the title
     * view.
     */
    private int titleResourceFor(boolean compliant) {
        return compliant ? ResourceIds.compliance_last_check_ok : ResourceIds.compliance_last_check_failed;
    }

    private CharSequence buildStatusText(boolean compliant) {
        // Builds the label, a space, then the last-contact time, and colours only the time. For
        // example, the label followed by " " and a time string of length 5 gets a span over
        // positions 0 to 5 of the time part only.
        String title = this.getString(this.titleResourceFor(compliant));
        MdmApplication app = MdmApplication.getInstance();
        long lastContact = app.getLastServerContact();

        int textId;

        // A last contact earlier today and an older one get different format ids for
        // DateFormatter.
        if (DateFormatter.isToday(lastContact)) {
            textId = 286326792;
        } else {
            textId = 286326789;
        }

        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        String timeStr = DateFormatter.format(lastContact, textId);

        SpannableString string1 = new SpannableString(title);
        SpannableString string2 = new SpannableString(timeStr);

        int color = ContextCompat.getColor(this, ColorRes.last_contact_text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span is set on string2 alone, before appending, so the colour covers only the time
        // and not the label or the separating space.
        string2.setSpan(span, 0, timeStr.length(), 0);

        textBuilder.append(string1);
        textBuilder.append(" ");
        textBuilder.append(string2);

        return textBuilder;
    }
}
