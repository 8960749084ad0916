/*
 * Handles Firebase Cloud Messaging callbacks for the app. Data messages are copied into a Bundle
 * and passed to the ActionHandler, or shown as a notification when they only carry text; new push
 * tokens go to the PushTokenManager and, when they differ from the token last saved in
 * SharedPreferences, trigger a compliance check. EventTracker records each token and message
 * arrival.
 */
package com.misalia.relution.services;

import dagger.android.AndroidInjection;
import app.events.AppEvent;
import logging.Logger2;
import app.policy.ActionHandler;
import app.policy.PushTokenManager;
import app.res.AppResources;
import app.res.ResourceIds;
import app.sse.EventTracker;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.policies.GcmServiceConfigurationService;
import com.misalia.relution.ui.activities.SplashActivity;
import com.misalia.relution.util.Notifications;

import java.util.Map;
import java.util.Objects;

public class GcmMessageService extends FirebaseMessagingService {

    ActionHandler messageHandler;
    GcmServiceConfigurationService configurationService;
    PushTokenManager tokenStore;

    private void refreshCompliance() {
        configurationService.checkCompliance();
        AppEvent.postNotice(configurationService.getUuid());
    }

    /**
     * Empty or null text shows nothing. The title is the app name, with the organization in
     * parentheses when given, e.g. app A and organization B give A (B). The notification opens
     * SplashActivity like a launcher tap, and its id is hashed from text and organization, so
     * repeating the same pair reuses one id.
     */
    private void showNotification(Context context, String text, String organizationName) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setAction(Intent.ACTION_MAIN);

        String appName = context.getString(ResourceIds.appNameId);
        String title;
        if (TextUtils.isEmpty(organizationName)) {
            title = "%s".formatted(appName);
        }
        else {
            title = "%s (%s)".formatted(appName, organizationName);
        }
        int notificationId = Objects.hash(text, organizationName);

        Notifications notifications = Notifications.create(AppResources.appName, title, text);
        notifications.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        notifications.setChannelId("Relution-notification-channel-mdm");
        notifications.setContentIntent(launchIntent);
        notifications.setAutoCancel(true);
        notifications.setTicker(text);
        notifications.show(text, notificationId);
    }

    /**
     * The PushTokenManager is updated on every call; the rest runs only when the token differs
     * from the saved one, and a first token differs from the null default. The preference is
     * written last, so a later call sees the new token as saved only after refreshCompliance has
     * run.
     */
    private void saveDeviceToken(String deviceToken) {
        tokenStore.setPushToken(deviceToken);

        SharedPreferences preferences = MdmApplication.getPreferences();
        String oldToken = preferences.getString("com.misalia.relution.GCMIntentService.sDeviceToken", null);
        if (Objects.equals(deviceToken, oldToken)) {
            return;
        }

        EventTracker.markExecuted("com.misalia.relution.services.History.SAVE_GCM_TOKEN");
        refreshCompliance();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("com.misalia.relution.GCMIntentService.sDeviceToken", deviceToken);
        editor.apply();
    }

    public void handleMessageBundle(Context context, Bundle message) {
        showNotification(context, message.getString("message"), message.getString("ORGANIZATION_NAME"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the injected fields before Firebase delivers a message or token to this service.
        AndroidInjection.inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger2.debug("Push notification: Message received.");
        EventTracker.markExecuted("com.misalia.relution.services.History.LAST_PUSH_MESSAGE_RECEIVED");
        super.onMessageReceived(remoteMessage);

        Map<String, String> map = remoteMessage.getData();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // Data values arrive as strings; only the fallback creationDate, taken from the sent time,
        // is a long, so a sender-supplied creationDate stays a string.
        if (!bundle.containsKey("creationDate")) {
            bundle.putLong("creationDate", remoteMessage.getSentTime());
        }
        // Add device id to actions that don't have a device assigned.
        String deviceId = bundle.getString("relutionDeviceId");
        if (deviceId != null && !bundle.containsKey("device")) {
            bundle.putString("device", deviceId);
        }

        // A type key wins: a bundle with both type and message goes only to the ActionHandler and
        // shows no notification.
        if (bundle.containsKey("type")) {
            messageHandler.handlePushMessage(bundle);
        }
        else if (bundle.containsKey("message")) {
            handleMessageBundle(this, bundle);
        }
        else {
            Logger2.warn("Unknown push message type: %s", bundle);
        }
    }

    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        Logger2.info("FCM push token refreshed: %s", deviceToken);
        // Both events are marked for every token, even an unchanged one; saveDeviceToken marks
        // SAVE_GCM_TOKEN again when the token is new.
        EventTracker.markExecuted("com.misalia.relution.services.History.SAVE_GCM_TOKEN");
        EventTracker.markExecuted("com.misalia.relution.services.History.FETCH_GCM_TOKEN");
        saveDeviceToken(deviceToken);
    }
}
