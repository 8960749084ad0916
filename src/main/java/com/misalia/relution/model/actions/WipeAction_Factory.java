/*
 * Builds WipeAction objects and holds no providers, because the action needs only the ActionModel
 * and the callback supplied with each request; create and get simply pass them through.
 */
package com.misalia.relution.model.actions;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class WipeAction_Factory {
  public static WipeAction_Factory create() {
    return new WipeAction_Factory();
  }

  public static WipeAction newInstance(ActionModel actionModel, Action.ActionCallback actionCallback) {
    return new WipeAction(actionModel, actionCallback);
  }

  public WipeAction get(ActionModel actionModel, Action.ActionCallback actionCallback) {
    return newInstance(actionModel, actionCallback);
  }
}
