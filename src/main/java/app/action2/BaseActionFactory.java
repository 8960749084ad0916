/*
 * Base for factories that turn an ActionModel into an Action. The public createAction reads the
 * model's type and argument string and hands them to the subclass's four-argument createAction,
 * which picks the concrete action. Subclasses reuse createMessageSendAction and parseArguments to
 * decode JSON arguments with the shared Gson.
 */
package app.action2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.MessageSendAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

import logging.Logger2;
import supply.ArgumentsProvider;

public abstract class BaseActionFactory {
	private final Gson gson;

	BaseActionFactory(Gson gson) {
		this.gson = gson;
	}

	public Action createAction(ActionModel actionModel, Action.ActionCallback callback) {
		String arguments = actionModel.getArguments();
		return createAction(actionModel, actionModel.getType(), arguments, callback);
	}

	abstract Action createAction(ActionModel actionModel, String actionType, String arguments, Action.ActionCallback
			callback);

	Action createMessageSendAction(ActionModel actionModel, String arguments, Action.ActionCallback callback) {
		// A missing or malformed argument string yields a MessageSendAction.Arguments built by its
		// no-argument constructor instead of an exception.
		return createMessageSend(actionModel, parseArguments(MessageSendAction.Arguments.class,
			MessageSendAction.Arguments::new, arguments), callback);
	}

	abstract MessageSendAction createMessageSend(ActionModel actionModel, MessageSendAction.Arguments arguments,
		Action.ActionCallback
			callback);

	// Falls back to the provider's default when the arguments are empty or not valid JSON.
	<T> T parseArguments(Class<T> type, ArgumentsProvider<T> defaultProvider, String arguments) {
		try {
			// TextUtils.isEmpty is true for both null and "", so either one returns the default
			// without calling Gson.
			if(TextUtils.isEmpty(arguments)) {
				return defaultProvider.get();
			}
			return gson.fromJson(arguments, type);
		} catch(JsonSyntaxException e) {
			// Only JsonSyntaxException is caught. A string such as "{" is logged together with the
			// target class and replaced by the default, while other exceptions propagate to the
			// caller.
			Logger2.error(e, "%s: Error parsing action arguments", type);
			return defaultProvider.get();
		}
	}
}
