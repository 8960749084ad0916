package app.status;

import android.text.TextUtils;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.ResourceIds;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.Objects;

public class ActionFormatter implements ActionPresenter {

    /**
     * Return a string resource for the given action.
     *
     * @param action {@code ActionModel} to get text for.
     * @return String resource (label).
     */
    @Override
    public int getLabelResource(ActionModel action) {
        // Maps the action type to a label; unknown types fall back to the generic unknown text. A
        // null type throws from the string switch.
        switch (action.getType()) {
            case "ADD_SHORTCUT":
                return ResourceIds.action_add_shortcut;
            case "ALERT":
                return ResourceIds.action_alert;
            case "CHANGE_POLICY":
                return ResourceIds.action_change_policy;
            // Both deploy variants share one label.
            case "DEPLOY_APP":
                /* fall-through */
            case "DEPLOY_PLAYSTORE_APP":
                return ResourceIds.action_deploy_app;
            case "DELETE_FILE":
                return ResourceIds.action_delete_file;
            case "LOCATE_DEVICE":
                return ResourceIds.action_locate_device;
            case "LOCK":
                return ResourceIds.action_lock;
            case "MESSAGE":
                return ResourceIds.action_message;
            case "MIGRATE":
                return ResourceIds.action_migrate;
            case "OPEN_FILE":
                return ResourceIds.action_open_file;
            case "PING":
                return ResourceIds.action_ping;
            case "REBOOT":
                return ResourceIds.action_reboot;
            case "REFRESH_DEVICE_INFO":
                return ResourceIds.action_refresh_device_info;
            case "REMOVE_APP":
                return ResourceIds.action_remove_app;
            case "REMOVE_SHORTCUT":
                return ResourceIds.action_remove_shortcut;
            case "RESET_PASSCODE":
                return ResourceIds.action_reset_passcode;
            case "WIPE":
                return ResourceIds.action_wipe;
            case "WITHDRAW":
                return ResourceIds.action_withdraw;
            default:
                return ResourceIds.text_unknown;
        }
    }

    /**
     * Sets the label (e.g. action name) for an action.
     *
     * @param view   {@code TextView} to set text on.
     * @param action {@code ActionModel} to get text for.
     */
    @Override
    public void setLabel(TextView view, ActionModel action) {
        int resId = getLabelResource(action);
        // The -1 branch is for a resource id that getLabelResource never returns; the raw type
        // string is shown then.
        if (resId != -1) {
            view.setText(resId);
        } else {
            view.setText(action.getType());
        }
    }

    /**
     * Sets an appropriate icon for the given action/state.
     *
     * @param view   {@code TextView} to set icon on (via compound drawable).
     * @param action {@code ActionModel} to get icon for.
     */
    @Override
    public void setIcon(TextView view, ActionModel action) {
        int resId = getIconResource(action);
        // Icon goes on the left compound drawable; 0 clears the other sides.
        view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Sets action message/error details as text.
     *
     * @param view   {@code TextView} to show message on.
     * @param action {@code ActionModel} to get message from.
     */
    @Override
    public void setMessage(TextView view, ActionModel action) {
        view.setText(getMessage(action));
    }

    /**
     * In ERROR state a non-empty error message wins; otherwise a non-empty message, else the error
     * message, which may be empty or null.
     */
    public String getMessage(ActionModel action) {
        final String errorMessage = action.getErrorMessage();
        final String message = action.getMessage();
        if (Objects.equals(action.getState(), "ERROR") && !TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return errorMessage;
    }

    public int getIconResource(ActionModel action) {
        // A null state throws from the string switch; unknown states share the PUSH_SENT help
        // icon.
        switch (action.getState()) {
            case "DELIVERED":
                return DrawableRes.ic_action_done_all;
            case "EXECUTED":
                return DrawableRes.ic_action_done;
            case "ERROR":
                return DrawableRes.ic_action_warning;
            case "CANCELLED":
                return DrawableRes.ic_not_interested;
            case "PENDING":
                return DrawableRes.ac_status_pending;
            case "PUSH_SENT":
                return DrawableRes.ic_action_help;
            default: return DrawableRes.ic_action_help;
        }
    }
}
