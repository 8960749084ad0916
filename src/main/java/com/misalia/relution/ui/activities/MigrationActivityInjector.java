/*
 * Fills six fields of MigrationActivity by direct assignment, shaped like a Dagger members
 * injector. It stores a Context, a DataStateReceiver, a RelutionRequestFactory as serverConfig, a
 * SecurityStorage as deviceEnroller, a SecurityListener as settingsStore and a SettingsStore as
 * migrationCoordinator. No setter validates its argument or depends on another.
 */
package com.misalia.relution.ui.activities;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;

import app.codec.RelutionRequestFactory;

import app.policy.SettingsStore;

import android.content.Context;

import com.misalia.relution.receiver.DataStateReceiver;

import dagger.MembersInjector;

public abstract class MigrationActivityInjector implements MembersInjector<MigrationActivity> {

    public static void injectContext(MigrationActivity instance, Context context) {
        instance.context = context;
    }

    public static void injectDataStateReceiver(MigrationActivity instance, DataStateReceiver dataStateReceiver) {
        instance.dataStateReceiver = dataStateReceiver;
    }

    public static void injectAccountRepository(MigrationActivity instance, RelutionRequestFactory accountRepository) {
        instance.serverConfig = accountRepository;
    }

    public static void injectSessionStore(MigrationActivity instance, SecurityStorage sessionStore) {
        instance.deviceEnroller = sessionStore;
    }

    /**
     * Note the pairing: the SecurityListener goes into settingsStore, while the SettingsStore goes
     * into migrationCoordinator below.
     */
    public static void injectSessionManager(MigrationActivity instance, SecurityListener sessionManager) {
        instance.settingsStore = sessionManager;
    }

    public static void injectMigrationStore(MigrationActivity instance, SettingsStore migrationStore) {
        instance.migrationCoordinator = migrationStore;
    }
}
