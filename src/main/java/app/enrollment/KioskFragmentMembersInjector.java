/*
 * Static Dagger-style setters that write KioskPageFragment's dependency fields directly. The host
 * settings and violation history must be set before the grid is built or a tap is registered.
 */
package app.enrollment;

import app.action3.KioskActivityHost;

import com.misalia.relution.model.entities.mdm.ViolationHistory;

import app.status.KioskIconBinder;

public abstract class KioskFragmentMembersInjector implements dagger.MembersInjector<KioskPageFragment> {

	public static void injectSettings(KioskPageFragment instance, KioskActivityHost arg) {
		instance.settings = arg;
	}

	public static void injectImageLoader(KioskPageFragment instance, KioskIconBinder arg) {
		instance.imageLoader = arg;
	}

	public static void injectViolationHistory(KioskPageFragment instance, ViolationHistory arg) {
		instance.violationHistory = arg;
	}

}
