package app.notifications;

import com.misalia.relution.R;

/**
 * Ids of the app's notifications that are shown under the app's package name as tag.
 */
public final class NotificationIds {

    /**
     * The notification that shows the device's id.
     */
    public static final int DEVICE_ID_NOTIFICATION = R.id.notification_device_id;

    private NotificationIds() {
    }
}
