package app.policy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.services.TimerScheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Runs the automatic enrollment (an enrollment given by a deep link, an e-mail or the device
 * catalog): starts it, and schedules it again when it could not be completed.
 */
public class LicenseUseCase {

    private static final String EXTRA_ENROLLMENT = "com.misalia.relution.constants.EXTRA_ENROLLMENT";
    private static final String SPLASH_ACTIVITY = "com.misalia.relution.ui.activities.SplashActivity";

    private static final String PREFERENCES = "com.misalia.relution.AutoEnrollment";
    private static final String KEY_LAST_ATTEMPT = "lastAttempt";

    /**
     * The time between two attempts of the automatic enrollment.
     */
    private static final long RETRY_DELAY_MS = TimeUnit.HOURS.toMillis(1);

    private final Context context;
    private final TimerScheduler timerScheduler;

    @Inject
    public LicenseUseCase(Context context, TimerScheduler timerScheduler) {
        this.context = context;
        this.timerScheduler = timerScheduler;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Starts the automatic enrollment given by the extras (the enrollment as EXTRA_ENROLLMENT, or
     * its fields): the start screen runs it.
     *
     * @param now the current time
     */
    public void startEnrollment(Bundle extras, long now) {
        EnrollmentInfo enrollment = extras.containsKey(EXTRA_ENROLLMENT)
                ? extras.getParcelable(EXTRA_ENROLLMENT)
                : new EnrollmentInfo.Builder().initializeFrom(extras).build();
        recordAttempt(now);

        Intent intent = new Intent();
        intent.setClassName(context, SPLASH_ACTIVITY);
        intent.putExtra(EXTRA_ENROLLMENT, enrollment);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The automatic enrollment was not completed: it is scheduled again, one retry delay after
     * the last attempt.
     *
     * @param now the current time
     */
    public void trackEnrollment(EnrollmentInfo enrollment, long now) {
        long lastAttempt = getPreferences().getLong(KEY_LAST_ATTEMPT, now);
        long delay = Math.max(0L, lastAttempt + RETRY_DELAY_MS - now);
        timerScheduler.scheduleAutoEnrollment(delay, TimeUnit.MILLISECONDS, enrollment);
    }

    /**
     * Records the time of an attempt of the automatic enrollment.
     */
    public void recordAttempt(long time) {
        getPreferences().edit().putLong(KEY_LAST_ATTEMPT, time).apply();
    }
}
