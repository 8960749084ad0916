package app.status;

import android.widget.TextView;

import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Binds the text, icon and message of an action into views.
 */
public interface ActionPresenter {

    /**
     * Return a string resource for the given action.
     *
     * @param action {@code ActionModel} to get text for.
     * @return String resource (label).
     */
    int getLabelResource(ActionModel action);

    /**
     * Sets the label (e.g. action name) for an action.
     *
     * @param view   {@code TextView} to set text on.
     * @param action {@code ActionModel} to get text for.
     */
    void setLabel(TextView view, ActionModel action);

    /**
     * Sets an appropriate icon for the given action/state.
     *
     * @param view   {@code TextView} to set icon on (via compound drawable).
     * @param action {@code ActionModel} to get icon for.
     */
    void setIcon(TextView view, ActionModel action);

    /**
     * Sets action message/error details as text.
     *
     * @param view   {@code TextView} to show message on.
     * @param action {@code ActionModel} to get message from.
     */
    void setMessage(TextView view, ActionModel action);

}
