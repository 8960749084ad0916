/*
 * Starts an automatic enrollment when the launch-app broadcast arrives. It reads the enrollment
 * payload from a content provider's launchparam URI and builds an EnrollmentInfo from its secret,
 * server and code. It then opens SplashActivity with that info and shows an ongoing notification
 * that reopens the same screen. If the payload cannot be read, a notification says the enrollment
 * data is missing. Any other throwable is caught in onReceive and shown as the notification text.
 */
package com.misalia.relution.receiver;

import app.res.ResourceIds;
import app.res.IdRes;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import base.BaseReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.UMCCustomData;
import com.misalia.relution.model.entities.mdm.UMCEnrollment;
import com.misalia.relution.ui.activities.SplashActivity;
import com.misalia.relution.util.Notifications;

import util.IntentUtils;

import logging.Logger2;

import javax.inject.Inject;

public class UMCReceiver extends BaseReceiver {

    @Inject Gson gson;

    /**
     * Returns null when the cursor is null, the payload fails to parse, or any other throwable
     * occurs; these errors are logged, not rethrown. Only the first row is used, and the cursor is
     * closed on every path.
     */
    private UMCEnrollment fetchUmcEnrollment(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            cursor = resolver.query(Uri.parse("content://com.sec.enterprise.knox.cloudmdm.smdms.provider/launchparam"),
                    null, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();
                return new UMCEnrollment(gson, cursor);
            }
        } catch (JsonParseException parseEx) {
            Logger2.warning("Unable to parse UMC enrollment payload");
            Logger2.error(parseEx);
        } catch (Throwable t) {
            Logger2.error(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    private void onLaunchApp(Context context, Intent intent) {
        String payload = intent.getStringExtra("com.sec.enterprise.knox.intent.extra.APP_PAYLOAD");

        // Both error codes default to 0 when absent; here they are only logged together with the
        // payload.
        int klmErrorCode = intent.getIntExtra("com.sec.enterprise.knox.intent.extra.KLM_ERROR_CODE", 0);
        int elmErrorCode = intent.getIntExtra("com.sec.enterprise.knox.intent.extra.ELM_ERROR_CODE", 0);

        Logger2.warning("%s; %d; %d", payload, klmErrorCode, elmErrorCode);


        UMCEnrollment enrollment = fetchUmcEnrollment(context);
        if (enrollment != null) {
            UMCCustomData customData = enrollment.getCustomData();

            EnrollmentInfo enrollmentInfo = new EnrollmentInfo.Builder()
                    .setUmcSecret(enrollment.getSecret())
                    .setServerUrl(customData.getServer())
                    .setPasscode(customData.getCode())
                    .setAutoEnrollment(true)
                    .setKnoxEnrollment(true)
                    .build();

            Intent i = new Intent(context, SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT", (Parcelable) enrollmentInfo);
            context.startActivity(i);

            Notifications notifications = Notifications.create(ResourceIds.umc_notification_title,
                    ResourceIds.umc_enrollment_message);
            // The same intent, enrollment extra included, becomes the notification's tap target,
            // so the user can get back to enrollment after leaving the screen.
            notifications.setContentIntent(i);
            // An ongoing notification cannot be swiped away, so it stays until it is replaced or
            // cancelled.
            notifications.setOngoing(true);
            notifications.show(IdRes.umc_notification);

        } else {
            // It uses the same notification id as the success path, so it replaces an earlier
            // enrollment notification instead of adding a second one.
            Notifications.create(ResourceIds.umc_notification_title, ResourceIds.umc_enrollment_missing)
                    .show(IdRes.umc_notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // The whole handler runs inside this try, so no failure, including one from starting the
        // activity, escapes the receiver.
        try {
            if (IntentUtils.isAction(intent, "com.sec.enterprise.knox.intent.action.LAUNCH_APP")) {
                onLaunchApp(context, intent);
            }
        } catch (Throwable t) {
            Notifications notifications = Notifications.create(ResourceIds.umc_notification_title,
                    ResourceIds.umc_enrollment_message);
            // The exception's message becomes the notification text and may be null.
            notifications.setContentText(t.getMessage());
            notifications.show(IdRes.umc_notification);
        }

    }
}
