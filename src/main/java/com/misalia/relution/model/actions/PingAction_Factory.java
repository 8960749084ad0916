/*
 * Builds PingAction instances; with no injected dependencies, get and the static newInstance just
 * pass the model and callback through to the constructor.
 */
package com.misalia.relution.model.actions;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class PingAction_Factory {
  public static PingAction_Factory create() {
    return new PingAction_Factory();
  }

  public static PingAction newInstance(ActionModel actionModel, Action.ActionCallback callback) {
    return new PingAction(actionModel, callback);
  }

  public PingAction get(ActionModel actionModel, Action.ActionCallback callback) {
    return newInstance(actionModel, callback);
  }
}
