/*
 * Gives KioskFolderActivity a KioskBadgeHolder as kioskRepository and a SecurityStorage as
 * enrollmentManager, through two static, check-free field setters shaped like a Dagger members
 * injector.
 */
package com.misalia.relution.ui.activities;

import app.auth.SecurityStorage;

import app.kiosk.KioskBadgeHolder;

import dagger.MembersInjector;

public abstract class KioskFolderActivityInjector implements MembersInjector<KioskFolderActivity> {

    public static void injectKioskFolderStore(KioskFolderActivity instance, KioskBadgeHolder kioskRepository) {
        instance.kioskRepository = kioskRepository;
    }

    public static void injectSessionStore(KioskFolderActivity instance, SecurityStorage sessionStore) {
        instance.enrollmentManager = sessionStore;
    }
}
