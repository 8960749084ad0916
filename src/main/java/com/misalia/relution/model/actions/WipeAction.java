/*
 * Wipes the device through the application singleton after showing a short notice, and reports
 * success once that call returns.
 */
package com.misalia.relution.model.actions;

import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;

import app.packages.Toaster;

/**
 * Action to wipe the device.
 */
public class WipeAction extends Action<Action.Empty> {

	/**
	 * Constructor.
	 * @param actionModel action model for this action.
	 */
	public WipeAction(ActionModel actionModel, Action.ActionCallback actionCallback) {
		super(actionModel, new Action.Empty(), actionCallback);
	}

	@Override
	protected ActionResult execute(Action.Empty empty) {
		Toaster.showShortFormatted(ResourceIds.wipeStarted);
		// The notice is shown before the wipe is requested. A success result only means that
		// wipeDevice returned; if it throws, execute returns no result.
		MdmApplication.getInstance().wipeDevice();
		return ActionResult.success("Wipe initiated.");
	}
}
