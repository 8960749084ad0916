/*
 * Writes the three dependencies of ApplyWifiPolicyTask directly into its package-private fields.
 * Each static method sets exactly one field, and none checks for null, so a task used before all
 * three are set sees null.
 */
package com.misalia.relution.model.tasks;

import app.policy.NetworkManager;
import app.policy.CertificateLoader;

import dagger.MembersInjector;

import com.misalia.relution.model.policies.WifiConfigurationConversionService;

public abstract class TaskDependencyInjector implements MembersInjector
{
    public static void injectCertificateLoader(ApplyWifiPolicyTask task, CertificateLoader certificateLoader)
    {
        task.certificateLoader = certificateLoader;
    }
    public static void injectLegacyWifiManager(ApplyWifiPolicyTask task, NetworkManager wifiManager) { task.legacyWifiManager = wifiManager; }
    public static void injectConversionService(ApplyWifiPolicyTask task, WifiConfigurationConversionService conversionService)
    {
        task.conversionService = conversionService;
    }
}
