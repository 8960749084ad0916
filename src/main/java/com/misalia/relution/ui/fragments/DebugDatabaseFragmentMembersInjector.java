/*
 * Stores the given provider in the fragment's package-visible database field, which onCreateView
 * hands to the list adapter.
 */
package com.misalia.relution.ui.fragments;

import app.status2.AppInfoProvider;

import dagger.MembersInjector;

public abstract class DebugDatabaseFragmentMembersInjector implements MembersInjector {
  public static void injectDatabase(DebugDatabaseFragment instance, AppInfoProvider database) {
    instance.database = database;
  }
}
