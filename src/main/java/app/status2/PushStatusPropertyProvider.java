/*
 * Builds the push notification rows. A status row gets its text and image from whether a push
 * token is present, and three date-time rows come from EventTracker history keys. A token row's
 * value depends on enrollment and on the token. The token is read once in fillProperties and
 * passed to each helper.
 */
package app.status2;

import app.auth.SecurityStorage;
import app.policy.PushTokenManager;
import app.res.DrawableRes;
import app.res.ResourceIds;
import app.sse.EventTracker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.misalia.relution.model.entities.common.EditableProperty;
import com.misalia.relution.model.entities.common.Properties;
import com.misalia.relution.model.security.Session;

/**
 * Provides the push properties
 */
public class PushStatusPropertyProvider extends BasePropertyProvider implements PushStatusProvider {

    private final SecurityStorage security;
    private final PushTokenManager pushState;

    public PushStatusPropertyProvider(Context context, SecurityStorage security,
            PushTokenManager pushState) {
        super(context);
        this.security = security;
        this.pushState = pushState;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give the warning image and the
     * missing-token text below.
     */
    private int getPushStatusColor(String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return DrawableRes.statusWarning;
        } else {
            return DrawableRes.statusOk;
        }
    }

    private int getPushStatusTextId(String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return ResourceIds.pushTokenMissing;
        } else {
            return ResourceIds.pushTokenReceived;
        }
    }

    /**
     * Enrollment is checked first, so an unenrolled device shows notEnrolled even when a token
     * exists; this loads the credentials again on each call.
     */
    private String getPushStatusText(String pushToken) {
        Session session = security.loadCredentials();
        if (!session.hasEnrollment()) {
            return context.getString(ResourceIds.notEnrolled);
        } else if (pushToken == null || pushToken.length() == 0) {
            return context.getString(ResourceIds.notAvailable);
        } else {
            return wrapText(pushToken);
        }
    }

    /**
     * Splits text into 32-character lines, each ending in a newline; a 70-character token gives
     * lines of 32, 32 and 6 characters plus a trailing newline.
     */
    private String wrapText(String text) {
        final StringBuilder sb = new StringBuilder();
        final int maxWidth = 32;
        for (int i = 0, length = text.length(); i < length; i += maxWidth) {
            sb.append(text.substring(i, Math.min(i + maxWidth, length))).append('\n');
        }

        return sb.toString();
    }

    @Override
    protected void fillProperties(Properties properties) {

        // Push status / Last message / token / When the token was fetched / when the token was saved

        String pushToken = pushState.getPushToken();
        properties.addProperty(ResourceIds.labelPushStatus, getPushStatusTextId(pushToken))
                .withImage(getPushStatusColor(pushToken));

        // Last time a push message was received, as recorded by EventTracker under this key.
        properties.addDateTime(ResourceIds.labelPushReceived,
                EventTracker.getLastExecutionTime("com.misalia.relution.services.History.LAST_PUSH_MESSAGE_RECEIVED"));

        EditableProperty property = properties.addProperty(ResourceIds.labelPushToken,
                getPushStatusText(pushToken));
        // The typeface follows the token alone, not the text chosen by getPushStatusText.
        if (!TextUtils.isEmpty(pushToken)) {
            property.withTypeface(Typeface.MONOSPACE);
        }

        properties.addDateTime(ResourceIds.labelTokenFetched, EventTracker.getLastExecutionTime("com.misalia.relution.services.History.FETCH_GCM_TOKEN"));
        properties.addDateTime(ResourceIds.labelTokenSaved, EventTracker.getLastExecutionTime("com.misalia.relution.services.History.SAVE_GCM_TOKEN"));
    }
}
