/*
 * Stateless factory for DeleteFileAction; create and get only forward to the constructor, as the
 * action has no injected dependencies.
 */
package com.misalia.relution.model.actions;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class DeleteFileAction_Factory
{
	public static DeleteFileAction_Factory create()
	{
		return new DeleteFileAction_Factory();
	}

	public static DeleteFileAction newInstance(ActionModel model, DeleteFileAction.Arguments args, Action.ActionCallback listener)
	{
		return new DeleteFileAction(model, args, listener);
	}

	public DeleteFileAction get(ActionModel model, DeleteFileAction.Arguments args, Action.ActionCallback listener)
	{
		return newInstance(model, args, listener);
	}
}
