package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.MessageSendAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates message actions from the model, the parsed arguments and the callback.
 */
public interface MessageSendActionFactory {
    MessageSendAction createMessageSend(ActionModel actionModel, MessageSendAction.Arguments arguments, Action.ActionCallback actionCallback);
}
