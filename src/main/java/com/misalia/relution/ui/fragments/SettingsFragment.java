/*
 * Preference screen that loads its items from a resource and then sets up the installed-apps
 * switch. The switch is disabled when the active policy enforces installed apps. It shows the
 * stored privacy setting and writes each change back. The three dependency fields are filled by
 * the component injection in onCreate, which has to come before the switch reads privacySettings
 * and policyManager. onPause flushes the crash reporter.
 */
package com.misalia.relution.ui.fragments;

import app.res.DefaultResourceIds;

import app.policy.CrashReporter;

import mdm.PrivacySettings;

import app.policy.DeviceManager;

import com.misalia.relution.MdmApplication;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

public class SettingsFragment extends PreferenceFragment {

	CrashReporter collector;
	
	PrivacySettings privacySettings;
	
	DeviceManager policyManager;
	
	MdmApplication app = MdmApplication.getInstance();

	private boolean onInstalledAppsChanged(Preference preference, Object newValue)
	{
		Boolean enabled = (Boolean)newValue;
		privacySettings.setInstalledAppsEnabled(enabled);
		// Returning true lets the switch keep its new checked state.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app.getComponent().inject(this);
		addPreferencesFromResource(DefaultResourceIds.preferences);

		// This is null when the loaded resource has no preference with this key, and then the
		// switch setup is skipped.
		SwitchPreference installedAppsSetting = (SwitchPreference)findPreference("prefs_privacy_installed_apps_enabled");
		if(installedAppsSetting != null)
		{
			installedAppsSetting.setEnabled(!policyManager.getActivePolicy().isInstalledAppsEnforced());
			installedAppsSetting.setChecked(privacySettings.isInstalledAppsEnabled());
			installedAppsSetting.setOnPreferenceChangeListener((preference, o) -> SettingsFragment.this.onInstalledAppsChanged(preference, o));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		collector.flush();
	}
}
