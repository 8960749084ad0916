package com.misalia.relution.model.entities.mdm;

import app.time.Duration2;

import app.res.DrawableRes;
import app.res.ResourceIds;

import app.database.AppDatabase;

import app.dao.ViolationDao;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.entities.common.Entity;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.relution.ui.activities.PolicyDetailActivity;
import com.misalia.relution.util.Notifications;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.status.ViolationViews;

/**
 * Builder for Violation creation. Note, if setShowNotification() in the Builder is never called,
 * then no notifications are shown. This is due to boolean showNotification behavior when managing
 * states of Violations.
 */
public final class ViolationBuilder {

    private final AppDatabase appDatabase;
    private final ViolationDao violationDao;
    private final PolicyService policyService;

    private final List<Transition> transitions = new ArrayList<>();

    private String description;
    private String status;
    private String sourceStatus;
    private ViolationDetails details;
    private int resolution;
    private boolean showNotification;
    private Intent contentIntent;

    /**
     * Transition for Violation status indicating a transition from the {@link #sourceStatus} before the
     * set {@link #timeout} to the {@link #targetStatus}.
     */
    public static final class Transition {

        private final ViolationBuilder builder;

        private Boolean showNotification;
        private long timeout;
        private Long timeoutSince;
        private String sourceStatus;
        private String targetStatus;

        private Transition(final ViolationBuilder builder) {
            this.builder = builder;
            this.sourceStatus = ViolationBuilder.getSourceStatus(builder);
            // Both ends start at the builder's current source status, so a transition created
            // without from() or to() stays in that status until they are set.
            this.targetStatus = ViolationBuilder.getSourceStatus(builder);
        }

        /**
         * CHeck if the given {@code status} is {@link #targetStatus} but not {@code null}.
         *
         * @param status to be checked
         *
         * @return {@code true} if not {@code null} and status is {@link #targetStatus},
         *         {@code false} otherwise.
         */
        private boolean isTargetStatus(final String status) {
            // A null target never matches, even when the status passed in is also null.
            return this.targetStatus != null && Objects.equals(status, this.targetStatus);
        }

        /**
         * Check if violation timeout has expired by comparing if associated with {@link #sourceStatus} and
         * violation creation date is after the given {@link #timeout} since {@link #timeoutSince}.
         *
         * @param violation to check for timeout
         * @param status to be considered source status
         *
         * @return {@code true} if {@link #sourceStatus} is specified and status matches, and timeout expired. {@code false} otherwise
         */
        private boolean isTimeoutExpired(final Violation violation, final String status) {
            // A transition with no source status never expires.
            if (this.sourceStatus == null) {
                return false;
            } else if (!Objects.equals(status, this.sourceStatus)) {
                return false;
            }

            // timeout has expired once the timeout has passed since timeoutSince,
            // or since the violation's creation if timeoutSince is not set
            if (this.timeoutSince != null) {
                // Example: timeoutSince 1,000 and timeout 60,000 expire once the clock passes
                // 61,000 ms.
                return System.currentTimeMillis() > (this.timeoutSince + this.timeout);
            } else {
                return violation.isCreatedSince(this.timeout, TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Sets the builder's status and, only when setShowNotificationTo() was called, its
         * notification flag; the violation itself is updated later in create().
         */
        private void transition() {
            setStatusField(builder, this.targetStatus);
            if (this.showNotification != null) {
                setShowNotificationField(builder, this.showNotification);
            }
        }

        /**
         * Schedule a validation at the time the transition to {@link #targetStatus} expires, if that
         * lies in the future.
         *
         * @param violation to be continuously validate compliance status
         * @param timeout since creation or last update
         *
         * @see TimerScheduler#scheduleGracePeriodValidation(long, TimeUnit)
         */
        private void verifyStatusAfter(final Violation violation, final long timeout) {
            // Uses the same reference time as isTimeoutExpired(): timeoutSince if set, otherwise
            // the violation's creation date.
            final long current = System.currentTimeMillis();
            final long expiresAt = (this.timeoutSince != null ? this.timeoutSince
                    : violation.getCreationDate()) + timeout;

            // An expiry already in the past schedules nothing, so a non-positive delay is never
            // passed to the scheduler.
            if (expiresAt > current) {
                TimerScheduler.scheduleGracePeriodValidation(expiresAt - current, TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Set timeout after which transition is valid if {@link #sourceStatus} does not change.
         *
         * @param timeout after the Violation needs to be in {@link #sourceStatus}
         * @param unit of the {@code timeout}
         *
         * @return self
         */
        public Transition after(final long timeout, final TimeUnit unit) {
            // The timeout is always stored in milliseconds, for example 1 minute becomes 60,000.
            this.timeout = unit.toMillis(timeout);
            // Also copies this transition's target into the builder's source status, so a
            // transition() created afterwards starts from that status.
            setSourceStatusField(this.builder, this.targetStatus);
            return this;
        }

        /**
         * A null status falls back to the violation's stored status. The builder's status is
         * checked too, because an earlier transition in the same create() may already have changed
         * it.
         */
        void apply(final Violation violation, @Nullable final String status) {
            final String transitionStatus = status != null ? status : violation.getStatus();
            final String lastStatus = ViolationBuilder.getStatus(this.builder);
            // Branches are checked in order, so an expired timeout takes precedence over the debug
            // shortcut.
            if (isTimeoutExpired(violation, transitionStatus) || isTimeoutExpired(violation, lastStatus)) {
                // status timeout expired, ignore further status
                transition();
            } else if (isTargetStatus(transitionStatus) && isTimeoutExpired(violation, lastStatus)) {
                // timeout expired, change status
                transition();
            } else if (isTargetStatus(transitionStatus) && User.isAllowedToDebug()) {
                // always allow when debugging is allowed, enforce pending otherwise
                transition();
            } else if (Objects.equals(transitionStatus, this.sourceStatus)) {
                // While still in the source status, schedule a validation for when the timeout
                // runs out so the transition is applied without another external trigger.
                verifyStatusAfter(violation, this.timeout);
            }
        }

        /**
         * Defines if the transition is only for {@code sourceStatus}.
         */
        public Transition from(final String sourceStatus) {
            this.sourceStatus = sourceStatus;
            return this;
        }

        public String getTime() {
            // Formats the timeout in milliseconds as a readable duration for notification text.
            return new Duration2(this.timeout).format(MdmApplication.getInstance());
        }

        public long getTimeout() {
            return this.timeout;
        }

        public long getTimeoutAt() {
            // Without since(), the reference time is the creation date of the violation stored for
            // this builder's policy service.
            final long initialTime = this.timeoutSince != null ? this.timeoutSince : ViolationBuilder.getViolationDao(this.builder)
                    .getViolationsForService(ViolationBuilder.getPolicyService(this.builder)).getCreationDate();

            return initialTime + this.timeout;
        }

        boolean isBefore(final Transition other) {
            // A null other counts as later, so the first pending transition is always taken. Equal
            // timeouts are not before each other, so the earlier-added transition wins.
            return (other == null || this.timeout < other.timeout);
        }

        /**
         * Get if transition source status equals violation status and is still pending within current
         * timeout (in case specified). It will be considered as non-pending if target status matches
         * and timeout expired.
         *
         * @param violation to be checked
         *
         * @return {@code true} if status still matches and is still pending. {@code false} if not pending and
         * likely opposite behavior if violation is in target status.
         */
        boolean isPending(final Violation violation) {
            // Uses only the violation's stored status, unlike apply(), which prefers the status
            // being set.
            final String transitionStatus = violation.getStatus();
            final String lastStatus = ViolationBuilder.getStatus(this.builder);
            if (isTimeoutExpired(violation, transitionStatus) || isTimeoutExpired(violation, lastStatus)) {
                // status timeout expired, ignore further status
                return false;
            } else if (isTargetStatus(transitionStatus) && isTimeoutExpired(violation, lastStatus)) {
                // timeout expired, not pending anymore
                return false;
            }

            // Pending means the violation is still in this transition's source status and the
            // timeout has not yet expired.
            return Objects.equals(transitionStatus, this.sourceStatus);
        }

        /**
         * If value is true, expired compliance changes notifications will be shown, otherwise not.
         */
        public Transition setShowNotificationTo(final boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        /**
         * Set timestamp when this transition has started, {@code since} is the timeout reference.
         *
         * @param time reference timestamp for the timeout
         */
        public Transition since(final long time) {
            this.timeoutSince = time;
            return this;
        }

        /**
         * Defines target status to transition to if timeout expiry.
         */
        public Transition to(final String targetStatus) {
            this.targetStatus = targetStatus;
            return this;
        }

        @Override
        public String toString() {
            // Example output: "PENDING -> VIOLATED (1 minute)".
            return String.format("%s -> %s (%s)", this.sourceStatus, this.targetStatus, getTime());
        }
    }

    public ViolationBuilder(final PolicyService policyService, final AppDatabase appDatabase) {
        this.policyService = policyService;
        this.appDatabase = appDatabase;
        this.violationDao = appDatabase.getViolationDao();
    }

    private Intent getContentIntent(final Violation violation) {

        // A caller-supplied intent is used as is; the default is built only when none is set.
        Intent intent = this.contentIntent;

        if (intent == null) {
            final MdmApplication application = MdmApplication.getInstance();
            intent = new Intent(application, PolicyDetailActivity.class);
            intent.putExtra("com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid",
                    violation.getPayloadUuid());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The payload UUID is used as the action so that intents for different policies do not
            // match each other and replace one another's PendingIntent.
            intent.setAction(violation.getPayloadUuid());
        }

        return intent;
    }

    /**
     * Returns the pending transition with the shortest timeout, or null if none is pending.
     */
    private Transition getNextTransition(final Violation violation) {
        Transition nextTransition = null;
        for (final Transition transition : this.transitions) {
            if (transition.isPending(violation) && transition.isBefore(nextTransition)) {
                nextTransition = transition;
            }
        }
        return nextTransition;
    }

    public Transition getNextTransition() {
        final Violation violation = this.violationDao.getViolationsForService(this.policyService);
        return getNextTransition(violation);
    }

    private String getResolution() {
        // A resolution string resource takes precedence over the free-text description; zero means
        // none is set.
        return this.resolution != 0 ? MdmApplication.getInstance().getString(this.resolution) : this.description;
    }

    private int getTextResource(final String status, final Transition nextTransition) {
        // PENDING with an upcoming transition gets a text that includes the remaining time;
        // PENDING without one, and every other status, get texts without it.
        if (Objects.equals(status, "PENDING") && nextTransition != null) {
            return ResourceIds.container_update_error;
        } else if (Objects.equals(status, "PENDING")) {
            return ResourceIds.container_items_update_error;
        } else {
            return ResourceIds.container_compliance_error;
        }
    }

    private boolean isNotificationVisible(final Violation violation) {
        final Context context = MdmApplication.getInstance();
        final String tag = violation.getPayloadUuid();
        // The notification id is the violation's hash code, matching the id used by show() and
        // cancel() elsewhere in this class.
        final int id = violation.hashCode();

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // If the notification service is unavailable, the notification is reported as not visible,
        // so it is shown again.
        if (notificationManager != null) {
            for (final StatusBarNotification notification : notificationManager.getActiveNotifications()) {
                if (Objects.equals(notification.getTag(), tag) && notification.getId() == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Test if notification should appear for provided compliance {@code violation}.
     *
     * @param violation to test
     *
     * @return {@code true} if notification should appear, false otherwise
     */
    private boolean isNotifyComplianceStatus(final Violation violation) {
        final String status = violation.getStatus();
        // A null status would throw a NullPointerException here, because a switch on a String
        // calls hashCode().
        switch (status) {
            case "VIOLATED":
            case "PENDING":
                return true;
            default:
                return false;
        }
    }

    private void setActionResolve(final Notifications notifications, final Violation violation) {
        final MdmApplication context = MdmApplication.getInstance();
        final int id = violation.hashCode();
        final Intent intent = new Intent(context, PolicyDetailActivity.class);
        intent.putExtra("com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid",
                violation.getPayloadUuid());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.misalia.relution.model.constants.ACTION_RESOLVE_VIOLATION");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // the latest extras are used.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notifications.addAction(DrawableRes.ic_sync_white_24dp, ResourceIds.resolve_violations, pendingIntent);
    }

    private void setActionTransition(final Notifications notifications, final Violation violation) {
        final MdmApplication context = MdmApplication.getInstance();
        final int id = violation.hashCode();
        final Intent intent = new Intent(context, PolicyDetailActivity.class);
        intent.putExtra("com.misalia.relution.ui.activities.PolicyDetailActivity.mPolicyUuid",
                violation.getPayloadUuid());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same target activity as the resolve action; only the action string tells the two buttons
        // apart.
        intent.setAction("com.misalia.relution.model.constants.ACTION_TRANSITION_VIOLATION");
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notifications.addAction(DrawableRes.ic_alert_outline_black_24dp, ResourceIds.execute_transition, pendingIntent);
    }

    private void setNotificationStyle(final Context context, final Notifications notifications,
                                      @StringRes final int titleStringId, @StringRes final int textStringId,
                                      final String scheduledTransition) {
        final String title = context.getString(titleStringId);
        // The resolution fills the first format argument and the scheduled transition time the
        // second; that time is null for violations that are not pending.
        final String text = context.getString(textStringId, getResolution(), scheduledTransition);
        notifications.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text));
    }

    /**
     * Show or updated notification showing current compliance status, advertised transition or button to fix invalid status.
     */
    private void updateNotification(final Violation violation) {
        // Skip rebuilding a notification that is already on screen when nothing has changed, so it
        // does not alert again.
        if (isNotificationVisible(violation) && !violation.isChanged()) {
            return;
        }

        final String status = violation.getStatus();
        final Transition nextTransition = getNextTransition(violation);
        final int icon = ViolationViews.getStatusIconResource(status);
        final int textResource = getTextResource(status, nextTransition);
        final Context context = MdmApplication.getInstance();

        final String text = nextTransition != null
                ? context.getString(textResource, nextTransition.getTime())
                : context.getString(textResource);

        // Starts on the low-priority channel; the branches below switch channels only when the
        // status has changed.
        final Notifications notifications = Notifications.create(icon, text, getResolution())
                .setContentIntent(getContentIntent(violation),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                .setTicker(ResourceIds.container_wizard_overlay_title)
                .setChannelId("Relution-notification-channel-mdm-low")
                .setAutoCancel(Boolean.FALSE)
                .setOngoing(Boolean.TRUE);

        // A pending transition shows a running chronometer from the creation date; otherwise the
        // violation date is shown as a fixed time.
        if (nextTransition != null && nextTransition.isPending(violation)) {
            if (violation.isChanged()) {
                // if status has changed, notify user with high priority to draw attention to possible issue
                notifications.setChannelId("Relution-notification-channel-mdm");
            }

            notifications.setContentTitle(getResolution());
            notifications.setContentText(text);
            notifications.setWhen(violation.getCreationDate());
            notifications.setUsesChronometer(Boolean.TRUE);
            setNotificationStyle(context, notifications, ResourceIds.container_items_update_error,
                    ResourceIds.container_activate_notification_desc, nextTransition.getTime());
        } else {
            if (violation.isChanged()) {
                // if status has changed, notify user with high priority to draw attention to possible issue
                notifications.setChannelId("Relution-notification-channel-violations");
            }

            notifications.setWhen(violation.getViolationDate());
            notifications.setUsesChronometer(Boolean.FALSE);
            setNotificationStyle(context, notifications, ResourceIds.container_compliance_error,
                    ResourceIds.container_fix_notification_desc, null);
        }

        // The manual transition action is offered only to users allowed to debug, and only while a
        // transition is pending.
        if (User.isAllowedToDebug() && getNextTransition(violation) != null) {
            setActionTransition(notifications, violation);
        }

        setActionResolve(notifications, violation);

        // The tag and id must match isNotificationVisible() and the Notifications.cancel() call in
        // create().
        notifications.show(violation.getPayloadUuid(), violation.hashCode());
    }

    private static PolicyService getPolicyService(final ViolationBuilder builder) {
        return builder.policyService;
    }

    private static ViolationDao getViolationDao(final ViolationBuilder builder) {
        return builder.violationDao;
    }

    private static void setSourceStatusField(final ViolationBuilder builder,
                                             final String status) {
        builder.sourceStatus = status;
    }

    private static void setStatusField(final ViolationBuilder builder,
                                       final String status) {
        builder.status = status;
    }

    private static void setShowNotificationField(final ViolationBuilder builder,
                                                 final boolean show) {
        builder.showNotification = show;
    }

    private static String getSourceStatus(final ViolationBuilder builder) {
        return builder.sourceStatus;
    }

    private static String getStatus(final ViolationBuilder builder) {
        return builder.status;
    }

    /**
     * Create or update compliance {@link Violation} associated with this policy container.
     *
     * @return compliance violation of this policy
     */
    public Violation create() {
        // Transitions, field updates and the save run in one database transaction, so the
        // violation is read and written consistently.
        return this.appDatabase.runInTransaction((Callable<Violation>) () -> {
            final Violation violation = this.violationDao.getViolationsForService(this.policyService);

            // A description is required. An empty string counts as missing, so every caller must
            // call setReason() or a setter that calls it.
            if (TextUtils.isEmpty(this.description)) {
                throw new IllegalStateException("A reason for the violation's status must be specified.");
            }

            // Transitions run before the status is written, so they compare the newly set status
            // against the stored violation; each one may change this builder's status.
            for (final Transition transition : this.transitions) {
                transition.apply(violation, ViolationBuilder.this.status);
            }

            if (this.description != null) {
                violation.setDescription(this.description);
            }

            if (this.status != null) {
                violation.setStatus(this.status);
            }

            if (this.details != null) {
                violation.setDetails(this.details);
            }

            // Unboxing is not involved: showNotification defaults to false, so a notification
            // appears only if it was explicitly enabled and the status is VIOLATED or PENDING.
            if (isNotifyComplianceStatus(violation) && this.showNotification) {
                updateNotification(violation);
            } else {
                // Every other case removes an existing notification, for example after RESOLVED.
                Notifications.cancel(violation.getPayloadUuid(), violation.hashCode());
            }

            return Entity.save(this.violationDao, violation);
        });
    }

    public ViolationBuilder resolve(final String format, final Object... args) {
        setStatus("RESOLVED");
        setReason(format, args);
        setShowNotification(false);
        return this;
    }

    /**
     * Sets the {@link Intent} being started when the notification is opened, if at any time set to {@code null},
     * {@link PolicyDetailActivity} intent with the policy's payload UUID as action is used by default.
     *
     * @param intent used on notification open
     */
    public ViolationBuilder setContentIntent(final Intent intent) {
        this.contentIntent = intent;
        return this;
    }

    public ViolationBuilder setDetails(final ViolationDetails details) {
        this.details = details;
        return this;
    }

    public ViolationBuilder setReason(final String description) {
        this.description = description;
        return this;
    }

    public ViolationBuilder setReason(final String format, final Object... args) {
        // Formats immediately with String.format, so a bad pattern throws here rather than in
        // create().
        this.description = String.format(format, args);
        return this;
    }

    public ViolationBuilder setInactive(final String reason) {
        setStatus("INACTIVE");
        setReason(reason);
        setShowNotification(false);
        return this;
    }

    /**
     * Set compliance {@code #status} of this {@link Violation} to {@code #pending}, advertising device administrator
     * privileges are missing and there is time delay of grace period in which setting of privileges
     * is expected.
     *
     * @param showNotification visible to notify user if any
     */
    public ViolationBuilder setNoDeviceAdmin(final boolean showNotification) {
        setStatus("PENDING");
        setReason("The application has not been granted Device Administrator privileges.");
        setResolution(ResourceIds.compliance_error_device_admin);
        // The builder's own notification flag is turned off; the parameter applies only once the
        // one-minute transition fires.
        setShowNotification(false);
        // The new transition takes PENDING as both source and target, and after() also copies
        // PENDING into the builder's source status.
        transition().setShowNotificationTo(showNotification).after(1, TimeUnit.MINUTES);
        return this;
    }

    /**
     * Set compliance {@code #status} of this {@link Violation} to {@code #pending}, advertising system administrator
     * rights are missing for application installation and there is time delay of grace period in which setting of rights
     * is expected.
     *
     * @param showNotification visible to notify user if any
     */
    public ViolationBuilder setNoSystemAdmin(final boolean showNotification) {
        setStatus("PENDING");
        setReason("Enterprise license not accepted and/or not a Samsung signed application.");
        setResolution(ResourceIds.compliance_error_system_admin);
        setShowNotification(false);
        transition().setShowNotificationTo(showNotification).after(1, TimeUnit.MINUTES);
        return this;
    }

    /**
     * Set compliance {@code #status} of this {@link Violation} to {@code #notice}, advertising this container configuration
     * is not compatible with this device and/or Android version.
     */
    public ViolationBuilder setNotCompatible() {
        setStatus("NOTICE");
        setReason("This device and/or Android version is incompatible with this configuration.");
        setShowNotification(false);
        return this;
    }

    /**
     * Optional string resource id for resolution string used in notification on detected violation.
     *
     * @param resolutionStringId resolution string resource id used for notification
     */
    public ViolationBuilder setResolution(@StringRes final int resolutionStringId) {
        this.resolution = resolutionStringId;
        return this;
    }

    /**
     * Set if application notification is visible for {@code PolicyState#VIOLATED} or {@code PolicyState#PENDING} compliance
     * statuses. If discarded, no notification is displayed.
     *
     * @param show notification of compliance status for this container
     */
    public ViolationBuilder setShowNotification(final boolean show) {
        this.showNotification = show;
        return this;
    }

    public ViolationBuilder setStatus(final String status) {
        // Also resets the source status, which new transitions copy in their constructor, so call
        // setStatus() before transition().
        this.sourceStatus = status;
        this.status = status;
        return this;
    }

    public ViolationBuilder setViolatedIfPendingAfter(final long time, @NonNull final TimeUnit unit) {
        // from() and to() override the defaults taken from the builder's status.
        transition()
                .from("PENDING")
                .to("VIOLATED")
                .after(time, unit);
        return this;
    }

    /**
     * Create a new {@link Transition}.
     */
    public Transition transition() {
        final Transition transition = new Transition(this);
        // Transitions are kept in insertion order, which is the order create() applies them in.
        this.transitions.add(transition);
        return transition;
    }
}
