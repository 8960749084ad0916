package credentials;

import com.misalia.relution.model.entities.UserRole;
import com.misalia.relution.model.entities.app.AppModel;
import com.misalia.relution.model.security.Session;

/**
 * Answers from the session: signed in means logged in, and the reviewer and developer roles grant
 * the REVIEW and DEVELOPMENT versions.
 */
public class CredentialsHolderImpl implements CredentialsHolder {

    private final Session session;

    public CredentialsHolderImpl(Session session) {
        this.session = session;
    }

    @Override
    public boolean hasCredentials() {
        return session.isLoggedIn();
    }

    @Override
    public boolean canReview(AppModel app) {
        return session.hasRole(UserRole.APP_REVIEWER);
    }

    @Override
    public boolean canDevelop(AppModel app) {
        return session.hasRole(UserRole.APP_DEVELOPER);
    }
}
