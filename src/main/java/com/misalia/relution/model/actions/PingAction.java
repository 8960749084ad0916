/*
 * An action with no arguments that completes at once with a success result carrying the text pong.
 */
package com.misalia.relution.model.actions;

import com.misalia.relution.model.entities.mdm.ActionModel;

public class PingAction extends Action<Action.Empty> {

    public PingAction(ActionModel actionModel, ActionCallback callback) {
        super(actionModel, new Empty(), callback);
    }

    @Override
    protected ActionResult execute(Empty arguments) {
        return ActionResult.success("pong");
    }
}
