package util;

import android.content.Context;
import android.content.Intent;

/**
 * Static intent helpers.
 */
public abstract class IntentUtils {

    /**
     * True when the intent is not null and carries exactly this action.
     */
    public static boolean isAction(Intent intent, String action) {
        return intent != null && action.equals(intent.getAction());
    }

    public static boolean hasAction(Intent intent, String action) {
        return isAction(intent, action);
    }

    /**
     * True when an activity on the device can handle the intent.
     */
    public static boolean isResolvable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canResolve(Context context, Intent intent) {
        return isResolvable(context, intent);
    }

    public static boolean canHandle(Context context, Intent intent) {
        return isResolvable(context, intent);
    }
}
