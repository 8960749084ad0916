/*
 * Contract for building a DownloadFileAction from an action model, download arguments and a
 * callback, hiding the concrete factory from callers.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.DownloadFileAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface DownloadFileActionFactory {
    DownloadFileAction createDownloadFileAction(ActionModel actionModel, DownloadFileAction.Arguments arguments, Action.ActionCallback actionCallback);
}
