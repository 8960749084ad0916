/*
 * Assigns an AppDatabase to DatabaseActivity's themeSettings field and an AppInfoProvider to its
 * dataSource field, through two independent static setters shaped like a Dagger members injector.
 */
package com.misalia.relution.ui.activities;

import app.database.AppDatabase;

import app.status2.AppInfoProvider;

import dagger.MembersInjector;

public abstract class DatabaseActivityInjector implements MembersInjector<DatabaseActivity> {

    public static void injectDatabaseHelper(DatabaseActivity instance, AppDatabase databaseHelper) {
        instance.themeSettings = databaseHelper;
    }

    public static void injectDatabaseRepository(DatabaseActivity instance, AppInfoProvider databaseRepository) {
        instance.dataSource = databaseRepository;
    }
}
