/*
 * Shows a passcode prompt that compares the typed input with the EXTRA_PASSWORD value and returns
 * it with RESULT_OK on a match. Each mismatch increments retryCount, records RESULT_CANCELED with
 * the count, hides and disables the input and schedules a back-off message. When that message
 * arrives the input comes back and the field shakes. Once three attempts have failed, re-enabling
 * input finishes the activity instead. The passcode, the retry count and whether a back-off was
 * pending all survive recreation.
 */
package com.misalia.relution.ui.activities;

import app.text.TextWatchers;
import app.time.BackOffPolicy;
import app.time.BackOffPolicyBuilder;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.color.DisplayUtils;
import app.kiosk2.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;
import util.timer.MessageScheduler;


import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PasscodeActivity extends BaseActivity implements MessageScheduler.MessageListener
{
    /**
     * Holds the expected passcode taken from the intent, not the text typed into the field.
     */
    private static final String STATE_PASSCODE_TEXT = "com.misalia.relution.ui.activities.PasscodeActivity.passcodeText";
    private static final String STATE_RETRY_COUNT = "com.misalia.relution.ui.activities.PasscodeActivity.retryCount";
    private static final String STATE_BACKOFF_PENDING = "com.misalia.relution.ui.activities.PasscodeActivity.backoffPending";
    private static final String EXTRA_PASSWORD = "com.misalia.relution.constants.EXTRA_PASSWORD";
    private static final String EXTRA_MAX_RETRY = "com.misalia.relution.constants.EXTRA_MAX_RETRY";

    private EditText passcodeField;
    private View passcodeContainer;
    private Button cancelButton;
    private Button submitButton;
    
    private String passcode;
    /**
     * Reused for every setResult call, so extras from earlier calls stay on it.
     */
    private final Intent resultIntent = new Intent();
    private int retryCount;
    private MessageScheduler backoffTimer;
    /**
     * Built once; computeBackoffDelay asks it for a fresh strategy each time a delay is needed.
     */
    private final BackOffPolicy backoffPolicy = new BackOffPolicyBuilder()
        .withInitialDelay(2L, TimeUnit.SECONDS)
        .withMultiplier(0.5f);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_passcode);

        passcodeField = findViewById(IdRes.passcode_input);
        passcodeField.addTextChangedListener(TextWatchers.afterTextChanged(this::afterTextChanged));
        passcodeField.setOnEditorActionListener(this::onPasscodeEditorAction);

        passcodeContainer = findViewById(IdRes.passcode_container);
        cancelButton = findViewById(IdRes.passcode_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);

        submitButton = findViewById(IdRes.passcode_submit);
        submitButton.setOnClickListener(this::verifyPasscode);

        // A fresh launch reads the expected passcode from the intent. A restore takes it and the
        // retry count from saved state and reapplies the cancelled result.
        if (savedInstanceState == null) {
            passcode = getIntent().getStringExtra(EXTRA_PASSWORD);
        } else {
            passcode = savedInstanceState.getString(STATE_PASSCODE_TEXT);
            retryCount = savedInstanceState.getInt(STATE_RETRY_COUNT);
            if (retryCount > 0) {
                setRetryResult(retryCount);
            }
        }

        backoffTimer = new MessageScheduler(this);
        // A back-off that was pending at save time restarts with the full delay for the current
        // retry count, not the time that was left.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_BACKOFF_PENDING)) {
            setInputEnabled(false);
            backoffTimer.scheduleDelayed(computeBackoffDelay());
        }
    }

    private boolean hasExceededRetries()
    {
        // With three as the limit, failures one and two re-enable input after the back-off. After
        // the third failure, the next re-enable finishes the activity.
        return retryCount >= 3;
    }

    private void setPasscodeResult(String passcode)
    {
        resultIntent.putExtra(EXTRA_PASSWORD, passcode);
        resultIntent.putExtra(EXTRA_MAX_RETRY, retryCount);
        setResult(RESULT_OK, resultIntent);
    }

    private void setInputEnabled(boolean enabled)
    {
        // Only the enabling path ends the activity, so the limit takes effect when the back-off
        // after the third failure fires.
        if (enabled && hasExceededRetries()) {
            finish();
            return;
        }
        submitButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        passcodeField.setEnabled(enabled);

        // The container is hidden while input is disabled during the back-off wait.
        int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
        passcodeContainer.setEnabled(enabled);
        passcodeContainer.setVisibility(visibility);
    }

    private void setRetryResult(int maxRetries)
    {
        resultIntent.putExtra(EXTRA_MAX_RETRY, maxRetries);
        setResult(RESULT_CANCELED, resultIntent);
    }

    private void shakePasscodeField()
    {
        final float shakePx = DisplayUtils.dpToPx(4.0f);
        // Ten alternating offsets of 4 dp followed by 0, so the field ends where it started.
        final float[] shakeValues = new float[] {shakePx, -shakePx, shakePx, -shakePx, shakePx, -shakePx, shakePx, -shakePx, shakePx, -shakePx, 0};

        ObjectAnimator anim = ObjectAnimator.ofFloat(passcodeField, "translationX", shakeValues);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.start();
    }

    private long computeBackoffDelay()
    {
        // Called only after at least one failure, so the first failure (retryCount 1) asks the
        // strategy for index 0.
        return backoffPolicy.createStrategy().delayFor(retryCount - 1);
    }

    void onCancelClicked(View view)
    {
        finish();
    }

    public boolean onPasscodeEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // handle 'ENTER' (hardware)
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            verifyPasscode(submitButton);
            return true;
        }
        return false;
    }

    @Override
    public void onMessage(MessageScheduler timer, Message message)
    {
        setInputEnabled(true);
        shakePasscodeField();
    }

    void verifyPasscode(View view)
    {
        String input = passcodeField.getText().toString();
        // Objects.equals also accepts a null expected passcode, which no typed text can match,
        // since the input string is never null.
        if (Objects.equals(input, passcode)) {
            // password entered correctly
            setPasscodeResult(input);
            finish();
        } else {
            // passcode incorrect, ask again and disable the field
            setInputEnabled(false);
            // The pre-increment makes the stored count include this failure; for example the
            // second wrong entry stores 2.
            setRetryResult(++retryCount);

            // calculate the back-off delay
            long delay = computeBackoffDelay();
            backoffTimer.scheduleDelayed(delay);
        }
    }

    void afterTextChanged(Editable passcodeEditable)
    {
        passcodeField.setError(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PASSCODE_TEXT, passcode);
        outState.putInt(STATE_RETRY_COUNT, retryCount);
        // A pending back-off is inferred from the field being disabled, which only
        // setInputEnabled(false) causes.
        outState.putBoolean(STATE_BACKOFF_PENDING, !passcodeField.isEnabled());
    }

    @Override
    public void onBackPressed()
    {
        // Back navigation records the cancelled result with the current count before the activity
        // closes.
        setRetryResult(retryCount);
        super.onBackPressed();
    }
}
