package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * Opens the app's screens by destination number, so screens need not know each other's classes.
 */
public class Navigator {

    private static final String ACTIVITIES = "com.misalia.relution.ui.activities.";

    @Inject
    public Navigator() {
    }

    /**
     * @param destination the destination number the screens use
     * @return the class name of the destination's activity
     * @throws IllegalArgumentException for a number that names no screen
     */
    static String getActivityClassName(int destination) {
        switch (destination) {
            case 0:
            case 5:
                return ACTIVITIES + "DashboardActivity";
            case 1:
                return ACTIVITIES + "SystemInfoActivity";
            case 2:
                return ACTIVITIES + "EnrollmentActivity";
            case 4:
                return ACTIVITIES + "SetupActivity";
            case 7:
                return ACTIVITIES + "SplashActivity";
            case 8:
                return ACTIVITIES + "DatabaseActivity";
            case 15:
                return ACTIVITIES + "SupportImprintActivity";
            case 17:
                return ACTIVITIES + "SafeModeActivity";
            case 18:
                return ACTIVITIES + "SettingsActivity";
            case 19:
                return ACTIVITIES + "ManagedAppsActivity";
            case 20:
                return ACTIVITIES + "SetupManualActivity";
            case 21:
                return ACTIVITIES + "ConsentAndPermissionsActivity";
            default:
                throw new IllegalArgumentException("Unknown destination " + destination);
        }
    }

    private Intent createIntent(Activity activity, int destination) {
        Intent intent = new Intent();
        intent.setClassName(activity, getActivityClassName(destination));
        return intent;
    }

    public void open(Activity activity, int destination) {
        activity.startActivity(createIntent(activity, destination));
    }

    public void openWithExtras(Activity activity, int destination, Bundle extras) {
        Intent intent = createIntent(activity, destination);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public void navigateTo(Activity activity, int destination) {
        open(activity, destination);
    }

    public void navigateTo(Activity activity, int destination, Bundle extras) {
        openWithExtras(activity, destination, extras);
    }

    public void navigateTo(Activity activity, int destination, Bundle extras, int flags) {
        Intent intent = createIntent(activity, destination);
        intent.putExtras(extras);
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    public void navigate(Activity activity, int destination, Bundle extras) {
        openWithExtras(activity, destination, extras);
    }

    public void launchWithFlags(Activity activity, int destination, int flags) {
        Intent intent = createIntent(activity, destination);
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    /**
     * Opens the destination as the only screen of a new task.
     */
    public void navigateHome(Activity activity, int destination) {
        Intent intent = createIntent(activity, destination);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens the destination for a result; the request code is the destination number.
     */
    public void navigateForResult(Activity activity, int destination) {
        activity.startActivityForResult(createIntent(activity, destination), destination);
    }
}
