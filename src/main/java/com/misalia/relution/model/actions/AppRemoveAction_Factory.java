package com.misalia.relution.model.actions;

import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import android.content.Context;

import c3.a_2;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class AppRemoveAction_Factory
{
	private final a_2 contextProvider;
	private final a_2 devicePolicyManagerProvider;
	private final a_2 packageInstallerProvider;

	public AppRemoveAction_Factory(a_2 contextProvider, a_2 devicePolicyManagerProvider, a_2 packageInstallerProvider)
	{
		this.contextProvider = contextProvider;
		this.devicePolicyManagerProvider = devicePolicyManagerProvider;
		this.packageInstallerProvider = packageInstallerProvider;
	}

	public static AppRemoveAction_Factory create(a_2 contextProvider, a_2 devicePolicyManagerProvider, a_2 packageInstallerProvider)
	{
		return new AppRemoveAction_Factory(contextProvider, devicePolicyManagerProvider, packageInstallerProvider);
	}

	public static AppRemoveAction newInstance(Context context, DevicePolicyHelper devicePolicyManager, AppInstaller packageInstaller,
			ActionModel model, AppRemoveActionBase.Arguments args, Action.ActionCallback listener)
	{
		return new AppRemoveAction(context, devicePolicyManager, packageInstaller, model, args, listener);
	}

	public AppRemoveAction get(ActionModel model, AppRemoveActionBase.Arguments args, Action.ActionCallback listener)
	{
		return newInstance((Context) contextProvider.get(), (DevicePolicyHelper) devicePolicyManagerProvider.get(), (AppInstaller) packageInstallerProvider.get(), model, args, listener);
	}
}
