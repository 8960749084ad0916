package auth;

import com.misalia.relution.model.entities.app.AppModel;

import credentials.CredentialsHolder;

/**
 * No user signed in: nothing beyond released versions may be seen.
 */
public class DefaultCredentials implements CredentialsHolder {

    @Override
    public boolean hasCredentials() {
        return false;
    }

    @Override
    public boolean canReview(AppModel app) {
        return false;
    }

    @Override
    public boolean canDevelop(AppModel app) {
        return false;
    }
}
