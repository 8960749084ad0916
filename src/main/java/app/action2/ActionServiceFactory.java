/*
 * A dagger.internal.Factory that assembles a SmartboardActionFactory from eleven injected
 * providers. The constructor and create only store the providers, and nothing is resolved until
 * get. get pulls one value from each provider, casts each to its expected type and passes them all
 * to newInstance. newInstance can also be called directly with ready-made dependencies, which
 * bypasses the providers.
 */
package app.action2;

import android.content.Context;

import com.google.gson.Gson;

import app.action.factory.SmartboardDeployAppActionFactory;
import app.action.factory.SmartboardLockActionFactory;
import app.action.factory.SmartboardRebootActionFactory;
import app.action.factory.SmartboardRemoveAppActionFactory;
import app.action.factory.SmartboardUnlockActionFactory;
import app.action.factory.SmartboardUpdateOsActionFactory;
import app.action.factory.SmartboardWipeActionFactory;
import app.action.factory.SmartboardWithdrawActionFactory;

import dagger.internal.Factory;

public final class ActionServiceFactory implements Factory {
	/**
	 * The eleven providers are positional: provider1 must yield a Context, provider2 a Gson and
	 * provider3 an ActionFactory, and provider4 through provider11 yield the eight Smartboard
	 * action factories in newInstance's parameter order.
	 */
	private final javax.inject.Provider provider1;

	private final javax.inject.Provider provider2;

	private final javax.inject.Provider provider3;

	private final javax.inject.Provider provider4;

	private final javax.inject.Provider provider5;

	private final javax.inject.Provider provider6;

	private final javax.inject.Provider provider7;

	private final javax.inject.Provider provider8;

	private final javax.inject.Provider provider9;

	private final javax.inject.Provider provider10;

	private final javax.inject.Provider provider11;

	public ActionServiceFactory(javax.inject.Provider provider1, javax.inject.Provider provider2, javax.inject.Provider provider3,
		javax.inject.Provider provider4,
		javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7,
		javax.inject.Provider provider8, javax.inject.Provider provider9, javax.inject.Provider provider10,
		javax.inject.Provider provider11) {
		this.provider1 = provider1;
		this.provider2 = provider2;
		this.provider3 = provider3;
		this.provider4 = provider4;
		this.provider5 = provider5;
		this.provider6 = provider6;
		this.provider7 = provider7;
		this.provider8 = provider8;
		this.provider9 = provider9;
		this.provider10 = provider10;
		this.provider11 = provider11;
	}

	/**
	 * Static equivalent of the constructor; it does no checks, so a null provider fails only
	 * later, when get dereferences it.
	 */
	public static ActionServiceFactory create(javax.inject.Provider provider1,
		javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4,
		javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7,
		javax.inject.Provider provider8, javax.inject.Provider provider9, javax.inject.Provider provider10,
		javax.inject.Provider provider11) {
		return new ActionServiceFactory(
				provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9,
				provider10, provider11);
	}

	/**
	 * Builds a fresh SmartboardActionFactory on every call and passes the arguments straight
	 * through in the same order.
	 */
	public static SmartboardActionFactory newInstance(Context context, Gson gson, ActionFactory actionFactory,
		SmartboardDeployAppActionFactory deployAppFactory,
		SmartboardLockActionFactory lockFactory, SmartboardUnlockActionFactory unlockFactory,
		SmartboardRebootActionFactory rebootFactory,
		SmartboardRemoveAppActionFactory removeAppFactory, SmartboardWipeActionFactory wipeFactory,
		SmartboardWithdrawActionFactory withdrawFactory,
		SmartboardUpdateOsActionFactory updateOsFactory) {
		return new SmartboardActionFactory(context, gson, actionFactory, deployAppFactory, lockFactory, unlockFactory,
			rebootFactory, removeAppFactory, wipeFactory, withdrawFactory, updateOsFactory);
	}

	@Override
	public SmartboardActionFactory get() {
		// Each call invokes every provider's get, so whether dependencies are shared or rebuilt is
		// up to the providers. A provider that returns the wrong type fails here with a
		// ClassCastException, for example when provider2 yields a Context instead of a Gson.
		return newInstance((Context) provider1.get(), (Gson) provider2.get(),
			(ActionFactory) provider3.get(),
			(SmartboardDeployAppActionFactory) provider4.get(),
			(SmartboardLockActionFactory) provider5.get(),
			(SmartboardUnlockActionFactory) provider6.get(),
			(SmartboardRebootActionFactory) provider7.get(),
			(SmartboardRemoveAppActionFactory) provider8.get(),
			(SmartboardWipeActionFactory) provider9.get(),
			(SmartboardWithdrawActionFactory) provider10.get(),
			(SmartboardUpdateOsActionFactory) provider11.get());
	}
}
