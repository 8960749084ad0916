/*
 * Gives KioskConfigActivity its KioskActivityHost, Navigator and ViolationHistory by writing each
 * into the matching field. The three static setters are independent, validate nothing and mirror
 * the per-field methods of a Dagger members injector.
 */
package com.misalia.relution.ui.activities;

import app.action3.KioskActivityHost;

import app.navigation.Navigator;

import com.misalia.relution.model.entities.mdm.ViolationHistory;

import dagger.MembersInjector;

public abstract class KioskConfigActivityInjector implements MembersInjector<KioskConfigActivity> {

    public static void injectKioskConfigStore(KioskConfigActivity instance, KioskActivityHost kioskConfigHelper) {
        instance.kioskConfigHelper = kioskConfigHelper;
    }

    public static void injectPreferences(KioskConfigActivity instance, Navigator preferences) {
        instance.navigator = preferences;
    }

    public static void injectViolationHistory(KioskConfigActivity instance, ViolationHistory violationHistory) {
        instance.violationHistory = violationHistory;
    }
}
