/*
 * Creates PasscodeResetAction objects, which need no injected dependencies. create returns a
 * stateless factory, and get forwards the action model, parsed arguments and callback unchanged to
 * newInstance.
 */
package com.misalia.relution.model.actions;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class PasscodeResetAction_Factory {
  public static PasscodeResetAction_Factory create() {
    return new PasscodeResetAction_Factory();
  }

  public static PasscodeResetAction newInstance(ActionModel actionModel, PasscodeResetAction.Arguments arguments,
      Action.ActionCallback callback) {
    return new PasscodeResetAction(actionModel, arguments, callback);
  }

  public PasscodeResetAction get(ActionModel actionModel, PasscodeResetAction.Arguments arguments,
      Action.ActionCallback callback) {
    return newInstance(actionModel, arguments, callback);
  }
}
