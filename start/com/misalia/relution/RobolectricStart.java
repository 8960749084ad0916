package com.misalia.relution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.MdmServer;

/**
 * The program's start under Robolectric, its host here: the host's part and no more. Robolectric
 * creates the Application from the manifest; this launches the launcher activity (or the activity
 * that takes the intent given by -Dstart.uri / -Dstart.action), follows each activity a screen
 * starts and prints each screen's class and visible texts. Run it with
 * {@code mvn -B test -Dtest=RobolectricStart [-Dstart.uri=...]}.
 */
@RunWith(RobolectricTestRunner.class)
public class RobolectricStart {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        // S3 (log upload): the SDK's regions file names the server stand-in's S3 port as the S3
        // endpoint of region standin-1, and the device trusts the stand-in's certificate
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", "stubs/server/s3-regions.xml");
        HttpsURLConnection.setDefaultSSLSocketFactory(MdmServer.tls(Path.of("stubs/server/data/s3-standin.p12")).getSocketFactory());
        Intent intent = firstIntent();
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Class<? extends Activity> type = resolve(intent);
            if (type == null) {
                System.out.println("[start] no activity takes " + intent);
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = waitForNextActivity(activity);
            System.out.println("[start] screen " + type.getName());
            printTexts(activity.getWindow().getDecorView());
        }
    }

    private static Intent firstIntent() {
        String uri = System.getProperty("start.uri");
        String action = System.getProperty("start.action");
        if (uri == null && action == null) {
            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        }
        Intent intent = new Intent(action == null ? Intent.ACTION_VIEW : action);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        return intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (infos.isEmpty()) {
                return null;
            }
            name = infos.get(0).activityInfo.name;
        }
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** Runs the main looper while the screen's background work posts back, for up to two seconds. */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
