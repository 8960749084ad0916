package app.sse;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;

/**
 * Decides which apps may use the intercom API (read the session through IntercomContentProvider):
 * only apps signed with the same certificate as this app.
 */
public class IntercomMessenger {

    private final Context context;

    @Inject
    public IntercomMessenger(Context context) {
        this.context = context;
    }

    /**
     * @return whether the package is refused: it is not signed like this app (or not installed)
     */
    public boolean isBlocked(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkSignatures(context.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH;
    }
}
