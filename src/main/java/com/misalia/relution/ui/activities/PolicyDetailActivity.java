/*
 * Displays one policy's current violation state and keeps it current while the activity is
 * resumed. The policy is looked up by the uuid string from the intent or saved state.
 * refreshPolicy rebuilds the icon, badge, texts, property list and countdown from it, and falls
 * back to ComplianceActivity when the lookup fails. Event bus events, countdown expiry, the
 * resolve button and the debug-only transition button all lead to refreshPolicy. The bus
 * registration and the countdown timer live only between onResume and onPause, and intent actions
 * can trigger resolve or transition after resume.
 */
package com.misalia.relution.ui.activities;

import app.time.Duration2;

import app.policy.DeviceManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.model.policies.PolicyService;

import javax.inject.Inject;


import app.countdown.Countdown;
import app.countdown.CountdownTimer;
import app.events.NameEvent;
import app.events.PolicyEvent;
import app.kiosk2.BaseActivity;
import app.kiosk3.PropertyProviders;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.status.PropertyListProvider;
import app.status.ViolationViews;
import util.IntentUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class PolicyDetailActivity extends BaseActivity implements Countdown.Callbacks
{
    private static final String STATE_POLICY_UUID = "com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid";
    private static final String EXTRA_ENABLE_NAVIGATION = "com.misalia.relution.constants.EXTRA_ENABLE_NAVIGATION";
    private static final String ACTION_RESOLVE_VIOLATION = "com.misalia.relution.model.constants.ACTION_RESOLVE_VIOLATION";
    private static final String ACTION_TRANSITION_VIOLATION = "com.misalia.relution.model.constants.ACTION_TRANSITION_VIOLATION";

    @Inject
    DeviceManager policyRepository;
    @Inject
    EventBus eventBus;

    private ImageView policyIcon;
    private TextView policyBadge;
    private View resolveButton;
    private View progressView;
    private TextView descriptionView;
    private TextView explanationView;
    private RecyclerView actionList;
    private TextView countdownView;
    private View transitionButton;

    private String policyUuid;
    private CountdownTimer countdownTimer;
    /**
     * Makes sure the resolve action from the intent runs only once per instance.
     */
    private boolean resolveTriggered;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_policy_detail);

        policyIcon = findViewById(IdRes.policy_icon);
        policyBadge = findViewById(IdRes.policy_badge);
        resolveButton = findViewById(IdRes.policy_resolve);
        resolveButton.setOnClickListener(this::onResolveClicked);
        progressView = findViewById(IdRes.policy_progress);
        descriptionView = findViewById(IdRes.policy_description);
        explanationView = findViewById(IdRes.policy_explanation);
        actionList = findViewById(IdRes.policy_actions);
        countdownView = findViewById(IdRes.policy_countdown);
        transitionButton = findViewById(IdRes.policy_transition);
        transitionButton.setOnClickListener(this::onTransitionClicked);

        // get the policy uuid for later use
        policyUuid = getIntent().getStringExtra(STATE_POLICY_UUID);
        // Saved state takes precedence over the intent extra; both use the same key string.
        if (savedInstanceState != null) {
            policyUuid = savedInstanceState.getString(STATE_POLICY_UUID);
        }

        // Progress, countdown and transition views start hidden, and refreshPolicy in onResume
        // decides what to show.
        progressView.setVisibility(View.GONE);

        // set policy actions list
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        actionList.setLayoutManager(layoutManager);

        countdownView.setVisibility(View.GONE);
        transitionButton.setVisibility(View.GONE);
        ViewCompat.setBackgroundTintList(resolveButton, ContextCompat.getColorStateList(this, ColorRes.button_tint));
        ViewCompat.setBackgroundTintList(transitionButton, ContextCompat.getColorStateList(this, ColorRes.button_tint));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_POLICY_UUID, policyUuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameEvent event)
    {
        String name = event.name;
        // Only events naming this policy's uuid cause a refresh; null names are ignored.
        if (name != null && Objects.equals(name, policyUuid)) {
            refreshPolicy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PolicyEvent event)
    {
        // The event's content is not inspected, so every PolicyEvent causes a refresh.
        refreshPolicy();
    }

    private void startCountdown(ViolationBuilder.Transition transition)
    {
        // Any running timer is cancelled first, so at most one countdown ticks at a time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (transition == null) {
            transitionButton.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            return;
        }

        // start count down for next transition
        long now = System.currentTimeMillis();
        long timeout = transition.getTimeoutAt() - now;
        // A timeout already in the past hides both views, while exactly 0 still starts a
        // zero-length countdown. For example, a timeout at now plus 90000 ms counts down 90
        // seconds.
        if (timeout < 0) {
            transitionButton.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            return;
        }

        // track the countdown
        countdownTimer = new CountdownTimer(timeout, this);
        countdownTimer.start();

        // The transition button is shown only to users allowed to debug; otherwise it keeps the
        // GONE state set earlier.
        if (User.isAllowedToDebug()) {
            transitionButton.setVisibility(View.VISIBLE);
        }

        // set text
        updateCountdownText(timeout);
        countdownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountdownFinished()
    {
        // Refreshing reads the next transition, which either restarts the countdown or hides it.
        refreshPolicy();
    }

    @Override
    public void onTick(long remaining)
    {
        updateCountdownText(remaining);
    }

    private void refreshPolicy()
    {
        PolicyService policyService = policyRepository.getPolicyServiceByName(policyUuid);
        if (policyService == null) {
            // there is no policy service
            // go to status page (ComplianceActivity)
            Intent intent = new Intent(this, ComplianceActivity.class);
            // CLEAR_TOP returns to an existing ComplianceActivity in the task instead of stacking
            // a new one on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_ENABLE_NAVIGATION, true);
            startActivity(intent);
            finish();
            return;
        }

        // load current violation
        ViolationBuilder violationBuilder = policyService.getViolationBuilder();
        Violation violation = violationBuilder.create();

        // set violation icon and summary
        ViolationViews.setViolationIcon(policyIcon, policyService, violation);
        ViolationViews.setViolationText(policyBadge, policyService, violation);

        // check if it is necessary to allow user to resolve the violation
        int resolveVisible = policyService.canResolveViolation() ? View.VISIBLE : View.GONE;
        resolveButton.setVisibility(resolveVisible);
        // Hiding progress here ends the busy state that onResolveClicked starts, once the next
        // refresh comes in.
        progressView.setVisibility(View.GONE);

        // set policy properties
        setTitle(policyService.getName());
        descriptionView.setText(policyService.getDescription());
        explanationView.setText(policyService.getExplanation());

        // set policy entries
        PropertyListProvider listProvider = new PropertyListProvider(this, policyService);
        // A new adapter is built on every refresh, so the list reflects the service as it is now.
        PropertyProviders adapter = new PropertyProviders(listProvider, LayoutRes.list_policy_properties);
        adapter.setItemLayout(LayoutRes.item_policy_property);
        actionList.setAdapter(adapter);

        // start countdown for next transition
        ViolationBuilder.Transition nextTransition = violationBuilder.getNextTransition();
        startCountdown(nextTransition);
    }

    private void updateCountdownText(long remaining)
    {
        // Formats the remaining milliseconds and places the result into the countdown string
        // resource.
        Duration2 duration = new Duration2(remaining);
        String countdown = getString(ResourceIds.policy_transition_countdown, duration.format(this));
        countdownView.setText(countdown);
    }

    @Override
    protected void onPause()
    {
        // Unregistering and cancelling here pair with the registration and refreshPolicy in
        // onResume, so no events or ticks reach a paused screen.
        eventBus.unregister(this);

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        eventBus.register(this);
        // Each resume rebuilds the views and restarts the countdown that onPause cancelled.
        refreshPolicy();
    }

    @Override
    protected void onPostResume()
    {
        // Runs after onResume, so refreshPolicy has already set up the views these actions use.
        super.onPostResume();

        if (!resolveTriggered && IntentUtils.hasAction(getIntent(), ACTION_RESOLVE_VIOLATION)) {
            // resolving violation via notification intent
            // trigger resolve only once after initializing the activity
            resolveTriggered = true;
            onResolveClicked(resolveButton);
        } else if (IntentUtils.hasAction(getIntent(), ACTION_TRANSITION_VIOLATION)) {
            onTransitionClicked(transitionButton);
        }
    }

    void onResolveClicked(View view)
    {
        PolicyService policy = policyRepository.getPolicyServiceByName(policyUuid);
        if (policy == null) {
            // no policy to resolve?
            return;
        }
        // INVISIBLE keeps the button's layout space while progress shows, and the next
        // refreshPolicy restores both views.
        resolveButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);

        // enforce the policy
        policy.enforce(null, this);
    }

    void onTransitionClicked(View view)
    {
        // this is only visible when debugging is allowed
        // this will manually complete the countdown for current violation

        // load the transition
        PolicyService policy = policyRepository.getPolicyServiceByName(policyUuid);
        if (policy == null) {
            // no policy to resolve?
            return;
        }

        // shift next transition due date
        ViolationBuilder builder = policy.getViolationBuilder();
        ViolationBuilder.Transition transition = builder.getNextTransition();
        if (transition == null) {
            // no transition available?
            return;
        }

        // Zero in any unit is zero, so the unit chosen makes no difference.
        transition.after(0L, TimeUnit.MICROSECONDS);
        // The violation is rebuilt from the builder after the transition change, and refreshPolicy
        // then creates it again for display.
        builder.create();

        // refresh policy, which will refresh transition time
        refreshPolicy();
    }
}
