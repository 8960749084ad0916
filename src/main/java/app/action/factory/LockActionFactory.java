/*
 * Contract for building a LockAction from just an action model and a callback; unlike most sibling
 * contracts it takes no arguments object.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.LockAction;
import com.misalia.relution.model.entities.mdm.ActionModel;

public interface LockActionFactory {
    LockAction createLockAction(ActionModel actionModel, Action.ActionCallback actionCallback);
}
