/*
 * Builds AppRemoveAction instances by pairing three dependencies, fetched from javax.inject
 * Providers on every get call, with the per-request model, arguments and callback. create only
 * wraps the providers, and newInstance is the plain constructor call that get forwards to.
 */
package com.misalia.relution.model.actions;

import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class AppRemoveAction_Factory
{
	/**
	 * Raw Provider types, so get casts each value; a provider yielding another type fails with
	 * ClassCastException when get runs.
	 */
	private final Provider contextProvider;
	private final Provider devicePolicyManagerProvider;
	private final Provider packageInstallerProvider;

	public AppRemoveAction_Factory(Provider contextProvider, Provider devicePolicyManagerProvider, Provider packageInstallerProvider)
	{
		this.contextProvider = contextProvider;
		this.devicePolicyManagerProvider = devicePolicyManagerProvider;
		this.packageInstallerProvider = packageInstallerProvider;
	}

	public static AppRemoveAction_Factory create(Provider contextProvider, Provider devicePolicyManagerProvider, Provider packageInstallerProvider)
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
