package credentials;

import com.misalia.relution.model.entities.app.AppModel;

/**
 * What the signed-in user may do in the app store.
 */
public interface CredentialsHolder {

    /**
     * True when a user is signed in.
     */
    boolean hasCredentials();

    /**
     * True when the user may see the app's REVIEW version.
     */
    boolean canReview(AppModel app);

    /**
     * True when the user may see the app's DEVELOPMENT version.
     */
    boolean canDevelop(AppModel app);
}
