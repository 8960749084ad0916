/*
 * Runs device enrollment as an asynchronous action. execute starts the enrollment screen with the
 * server URL and passcode from its arguments and returns a running result; the outcome arrives
 * later as a ThrowableEvent on the event bus. The event handler unregisters from the bus and
 * reports success or failure through onResult. A failure also posts a notification whose tap
 * reopens the screen, with text chosen by whether a retry is scheduled. Bus registration must come
 * before the screen starts, and an offline device gets a pending result instead of an attempt.
 */
package com.misalia.relution.model.actions;

import app.time.BackOffPolicy;
import app.time.Duration2;

import app.res.IdRes;
import app.res.ResourceIds;

import app.policy.NetworkManager;

import app.events.ThrowableEvent;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.ui.activities.SplashActivity;
import com.misalia.relution.util.Notifications;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import org.greenrobot.eventbus.ThreadMode;

import app.packages.ErrorMessages;

import app.action3.Action3;

public class EnrollAction extends Action<EnrollAction.Arguments> {

	//<editor-fold desc="CONSTRUCTOR">

    private final Context context;
	private final EventBus eventBus;
	private final NetworkManager networkManager;

	public EnrollAction(final Context context,
			final EventBus eventBus,
			final ActionModel action, 
			final Arguments arguments,
			final ActionCallback callback,
			final NetworkManager networkManager) {
		super(action, arguments, callback);
		this.context = context;
		this.eventBus = eventBus;
		this.networkManager = networkManager;
	}
	
	//</editor-fold>
	
	//<editor-fold desc="ACTION API">
	
	@Override
	protected ActionResult execute(Arguments args) {
		Logger2.d("Start enrollment");

		// Clears a failure notification left from an earlier attempt before a new one begins.
		Notifications.cancel(IdRes.notification_enrollment);

		// Returning here skips bus registration, so no subscriber is left waiting when the device
		// is offline.
		if (!networkManager.isConnected()) {
			return ActionResult.pending("Device is offline")
					.setSuppressStatusUpdate(true);
		}

		// register event receiver for enrollment result
		eventBus.register(this);

		// start enrollment activity
		final Intent intent = createIntent(args, false);
		Logger2.d("Start activity for enrollment");
		// The registration above comes before this call so that an outcome posted quickly by the
		// started screen still reaches onEvent.
		context.startActivity(intent);

		// A running result with a ten-minute timeout; status updates are suppressed, as in the
		// offline case.
		return ActionResult.running("Enrollment started")
				.setTimeout(10, TimeUnit.MINUTES)
				.setSuppressStatusUpdate(true);
	}

	//</editor-fold>
	
	//<editor-fold desc="ENROLL CALLBACKS">
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ThrowableEvent event) {
		// Unregistering first means this instance handles at most one outcome event per
		// registration.
		eventBus.unregister(this);

		if (event.eventType == 0) {
			onEnrollmentSuccess();
		} else if (event.eventType == -1) {
			onEnrollmentFailure(event.getThrowable());
		}
	}
	
	private void onEnrollmentSuccess() {
		Notifications.cancel(IdRes.notification_enrollment);

		onResult(ActionResult.success("Enrolled"));
	}
	
	private void onEnrollmentFailure(final Throwable throwable) {

		final ActionResult result = createFailureResult(throwable);

		// Update progress notification on failure		
		final long backOffInterval = result.getBackOffInterval(getParent());		
		// Built with resume set to true, which sets the last-enrollment flag in the extras handed
		// to the screen when the notification is tapped.
		final Intent resumeEnrollmentIntent = createIntent(getArguments(), true);
		final String timeLeft = new Duration2(backOffInterval).format(context);
		final int resId;
		// A back-off interval of -1 means no retry is planned, so the plain failure text is used.
		// Any other value selects the retry text, with the formatted time left as its argument.
		if (backOffInterval == -1L) {
			resId = ResourceIds.enrollment_failed;
		} else {
			resId = ResourceIds.enrollment_failed_retry;
		}
		final Notifications notification = Notifications.create(ResourceIds.enrollment_failed_title, 0);
		notification.setContentText(resId, timeLeft);
		notification.setTicker(ResourceIds.enrollment_failed_retry, timeLeft);
		notification.setChannelId("Relution-notification-channel-mdm");
		notification.setContentIntent(resumeEnrollmentIntent);
		notification.setUsesChronometer(true);
		notification.setAutoCancel(false);
		// Remove persistence when never trying again
		notification.setOngoing(backOffInterval != -1L);
		notification.show(IdRes.notification_enrollment);

		onResult(result);
	}
	
	private ActionResult createFailureResult(final Throwable throwable) {
		// Offline is checked first, so a dropped connection yields a pending result rather than a
		// failure, whatever the error was.
		if (!networkManager.isConnected()) {
			return ActionResult.pending("Device is offline")
					.setSuppressStatusUpdate(true);
		}

		// The three API error codes below end as 404 or 400 failures with no back-off policy
		// attached.
		if (ErrorMessages.hasApiErrorCode(throwable, 3023)) {
			return ActionResult.failure(HttpURLConnection.HTTP_NOT_FOUND, throwable)
					.setSuppressStatusUpdate(true);
		}
		if (ErrorMessages.hasApiErrorCode(throwable, 3102)) {
			return ActionResult.failure(HttpURLConnection.HTTP_NOT_FOUND, throwable)
					.setSuppressStatusUpdate(true);
		}
		if (ErrorMessages.hasApiErrorCode(throwable, 3054)) {
			return ActionResult.failure(HttpURLConnection.HTTP_BAD_REQUEST, throwable)
					.setSuppressStatusUpdate(true);
		}
		// Every other error becomes a 503 failure carrying five back-off steps of 3, 5, 15, 60 and
		// 180 minutes.
		final BackOffPolicy backOffPolicy = new BackOffPolicy()
				.add(3, TimeUnit.MINUTES)
				.add(5, TimeUnit.MINUTES)
				.add(15, TimeUnit.MINUTES)
				.add(60, TimeUnit.MINUTES)
				.add(3 * 60, TimeUnit.MINUTES);

		return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, throwable)
				.setBackOffPolicy(backOffPolicy)
				.setSuppressStatusUpdate(true);
	}
	
	//</editor-fold>
	
	//<editor-fold desc="UTILITY METHODS">
	
	private Intent createIntent(Arguments args, boolean resume) {
		// prepare enrollment information for activity
		final EnrollmentInfo enrollmentInfo = new EnrollmentInfo.Builder()
				.setServerUrl(args.getServerUrl())
				.setPasscode(args.getEnrollmentCode())
				.setAutoEnrollment(true)
				.setLastEnrollment(resume)
				.build();

		// intent for the enrollment activity
		Intent intent = new Intent(context, SplashActivity.class);
		// A timestamp action makes each intent differ under Intent.filterEquals, the comparison
		// Android uses to match PendingIntents, so intents from separate calls are not merged.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.putExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT", enrollmentInfo);
		// Android requires this flag when an activity is started from a context that is not itself
		// an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}
	
	//</editor-fold>
	
	//<editor-fold desc="INNER CLASSES">
	
	public static class Arguments implements Action3 {
		
		//<editor-fold desc="FIELDS">
		
		@Expose
		@SerializedName("type")
		private String type;

		@Expose
		@SerializedName("serverUrl")
		private String serverUrl;

		/**
		 * The JSON key is passcode, while the field and its getter use the name enrollment code.
		 */
		@Expose
		@SerializedName("passcode")
		private String enrollmentCode;

		//</editor-fold>
		
		//<editor-fold desc="CONSTRUCTOR">

		public Arguments() {			
		}
		
		/**
		 * Fills all three fields directly; the empty constructor leaves them null for Gson to
		 * populate.
		 */
		public Arguments(String type, String serverUrl, String enrollmentCode) {
			this.type = type;
			this.serverUrl = serverUrl;
			this.enrollmentCode = enrollmentCode;
		}

		//</editor-fold>

		//<editor-fold desc="GETTERS">
		
		public String getEnrollmentCode() {
			return enrollmentCode;
		}

		public String getServerUrl() {
			return serverUrl;
		}
		
		public String getType() {
			return type;
		}

		//</editor-fold>
	}
	
	//</editor-fold>	
}
