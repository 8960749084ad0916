package app.auth;

import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.security.Session;

/**
 * Texts that describe the current session.
 */
public final class SessionLabels {

    private SessionLabels() {
    }

    /**
     * @return the user name of the session's user, null when no user is logged in
     */
    public static String getAccountLabel(SecurityStorage sessionHolder) {
        Session session = sessionHolder.loadCredentials();
        User user = session.getUser();
        return user != null ? user.getUsername() : null;
    }
}
