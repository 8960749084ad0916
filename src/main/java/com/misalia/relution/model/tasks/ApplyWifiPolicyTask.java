/*
 * Adds or removes one managed wireless network in the background, using the configuration taken
 * from a WifiConfigurationService. execute stores in shared preferences the SSID last applied for
 * the configuration's UUID, so a renamed network is first removed under its old SSID. When adding,
 * it asks the certificate loader for the CA certificate and the user key store. It then blocks on
 * a latch until both slots are settled and applies the network either through the Knox Wi-Fi
 * policy or through the platform. The loaded bytes are kept in fields that both the Knox profile
 * builders and the platform builders read.
 */
package com.misalia.relution.model.tasks;

import app.res.ResourceIds;

import app.policy.NetworkManager;
import app.policy.CertificateLoader;

import app.mdm.policy.EapType;
import app.mdm.policy.KnoxApiLevel;
import app.mdm.policy.AuthProtocols;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.text.TextUtils;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.policies.WifiConfiguration;
import com.misalia.relution.model.policies.WifiConfigurationConversionService;
import com.misalia.relution.model.policies.WifiConfigurationService;
import com.misalia.relution.model.policies.WifiConfigurationUtils;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.net.wifi.WifiAdminProfile;

import app.imaging.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as its own certificate callback, so the loader's results land directly in this task's
 * fields and latch.
 */
public class ApplyWifiPolicyTask extends BackgroundTask implements CertificateLoader.CertificateCallback
{
    /**
     * Package-private so TaskDependencyInjector can assign them; this class never sets them
     * itself.
     */
    CertificateLoader               certificateLoader;
    WifiConfigurationConversionService conversionService;
    NetworkManager legacyWifiManager;

    /**
     * True adds or updates the network; false removes it.
     */
    private final boolean adding;
    private final WifiConfiguration wifiConfiguration;

    /**
     * Raw bytes delivered by onCertificateLoaded; they stay null when the matching model is
     * missing, unavailable or failed to load.
     */
    private byte[] caCertificateBytes;
    private byte[] userKeyStoreBytes;
    /**
     * Failure reported by onCertificateUnavailable; a later failure overwrites an earlier one.
     */
    private Throwable certificateError;

    /**
     * One count per slot, CA certificate and user key store: loadCertificate counts down itself
     * when a slot has nothing to load, otherwise the callback for that slot counts down.
     */
    private final CountDownLatch certificateLatch = new CountDownLatch(2);

    /**
     * Null when the application provides no Knox manager; then the Knox steps in applyNetwork and
     * removeNetwork are skipped.
     */
    private final EnterpriseDeviceManager enterpriseDeviceManager;

    public ApplyWifiPolicyTask(WifiConfigurationService wifiConfigurationService, boolean adding, TaskListener listener)
    {
        super(listener);

        // Runs before any method here reads certificateLoader, conversionService or
        // legacyWifiManager.
        MdmApplication.getInstance().getApplicationComponent().inject(this);

        this.enterpriseDeviceManager = MdmApplication.getEnterpriseDeviceManager();

        // The configuration object is captured once; a different object set on the service later
        // is not picked up by this task.
        this.wifiConfiguration = wifiConfigurationService.getWifiConfiguration();
        this.adding = adding;
    }

    /**
     * Returns the first alias in the store's enumeration order, or null for an empty store;
     * callers pass that null on unchecked.
     */
    private String getFirstAlias(KeyStore keyStore) throws KeyStoreException
    {
        final Enumeration<String> aliases = keyStore.aliases();
        if(aliases.hasMoreElements())
            return aliases.nextElement();

        return null;
    }

    /**
     * Parses the bytes as a PKCS12 store; the password may be null, as it is for the CA
     * certificate bytes.
     */
    private KeyStore getKeyStore(byte[] bytes, char[] password) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        final KeyStore result = KeyStore.getInstance("PKCS12");

        result.load(inputStream, password);

        return result;
    }

    /**
     * Knox takes precedence, except for WPA3 and EAP_WPA3. Without an EnterpriseDeviceManager, or
     * below Knox level 2, the platform path is used.
     */
    private void applyNetwork(String ssid, WifiConfiguration wifiConfiguration) throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        final String encryptionType = wifiConfiguration.getEncryptionType();
        // Example: type "EAP" with a Knox manager at level 3 goes to setEnterpriseProfile, while
        // "EAP_WPA3" at any level, or any type at level 1, goes to addNetwork.
        if( enterpriseDeviceManager != null && KnoxApiLevel.API_LEVEL >= 2
                && !"WPA3".equals(encryptionType) && !"EAP_WPA3".equals(encryptionType) )
        {
            setEnterpriseProfile(ssid, wifiConfiguration, enterpriseDeviceManager);
        }
        else
        {
            addNetwork(ssid, wifiConfiguration);
        }
    }

    /**
     * Adds the wireless network without Knox.
     * From API level 29 on a network suggestion is added, below that the network is added
     * through the legacy network manager.
     * @param ssid the wireless network name
     * @param wifiConfiguration holds all needed state to configure the wireless connection
     */
    private void addNetwork(String ssid, WifiConfiguration wifiConfiguration) throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
        {
            WifiManager wifiManager = (WifiManager)MdmApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final List<WifiNetworkSuggestion> networkSuggestionList = new ArrayList<>();
            networkSuggestionList.add(buildNetworkSuggestion(ssid, wifiConfiguration));
            // The single-element list is added in one call; any status other than success becomes
            // a WifiManagerStatusException carrying the code.
            int status = wifiManager.addNetworkSuggestions(networkSuggestionList);

            if( status != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS )
            {
                throw new WifiManagerStatusException(status);
            }
        }
        else
        {
            // Uses the certificate bytes loaded by loadCertificates, which execute runs before the
            // main applyNetwork call.
            final android.net.wifi.WifiConfiguration androidWifiConfiguration = conversionService.convertToAndroidWifiConfiguration(wifiConfiguration, caCertificateBytes, userKeyStoreBytes);

            // A return of -1 means the network was not saved; on success Wi-Fi is switched on so
            // the network can be used.
            if (legacyWifiManager.addOrUpdateNetwork(androidWifiConfiguration)== -1)
            {
                throw new IllegalStateException("Unable to add or update wireless network.");
            }

            legacyWifiManager.setWifiEnabled(true);
        }
    }

    private WifiNetworkSuggestion buildNetworkSuggestion(String ssid, WifiConfiguration wifiConfiguration) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        // The hidden flag and the priority come straight from the configuration for every
        // encryption type.
        WifiNetworkSuggestion.Builder suggestionBuilder = new WifiNetworkSuggestion.Builder()
                .setSsid(ssid)
                .setIsHiddenSsid(wifiConfiguration.isHidden())
                .setPriority(wifiConfiguration.getPriority());

        // Types without a case here, such as NONE or WEP, set no security, so the suggestion
        // describes an open network.
        switch(wifiConfiguration.getEncryptionType())
        {
            case "WPA":
                suggestionBuilder.setWpa2Passphrase(wifiConfiguration.getPassword());
                break;
            case "WPA3":
                suggestionBuilder.setWpa3Passphrase(wifiConfiguration.getPassword());
                break;
            case "EAP":
                // Both enterprise cases share buildEnterpriseConfig and differ only in the WPA2 or
                // WPA3 setter.
                suggestionBuilder.setWpa2EnterpriseConfig(buildEnterpriseConfig(wifiConfiguration));
                break;
            case "EAP_WPA3":
                suggestionBuilder.setWpa3EnterpriseConfig(buildEnterpriseConfig(wifiConfiguration));
                break;
        }

        return suggestionBuilder.build();
    }

    /**
     * This path handles only NONE, WEP, WPA and EAP. WPA3 and EAP_WPA3 are applied through the
     * platform path instead.
     */
    private void setEnterpriseProfile(String ssid, WifiConfiguration wifiConfiguration, EnterpriseDeviceManager enterpriseDeviceManager) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        final WifiAdminProfile adminProfile = new WifiAdminProfile();

        adminProfile.ssid = ssid;
        // Encryption types outside NONE, WEP, WPA and EAP leave the profile's security unset.
        fillProfileSecurity(adminProfile, wifiConfiguration);
        applyProxy(adminProfile, wifiConfiguration);

        // A false result is turned into an exception, so execute skips storing the SSID in
        // preferences.
        if (!enterpriseDeviceManager.getWifiPolicy().setWifiProfile(adminProfile))
        {
            throw new IllegalStateException("Unable to add or update wireless network.");
        }
    }

    private void fillEapProfile(WifiAdminProfile adminProfile, WifiConfiguration wifiConfiguration) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        // Phase2 and password are set unconditionally first; the checks below can only overwrite
        // them.
        adminProfile.security = WifiConfigurationUtils.toEapSecurity(wifiConfiguration);
        adminProfile.phase2 = wifiConfiguration.getPhase2Method();
        adminProfile.userIdentity = wifiConfiguration.getIdentity();
        adminProfile.password = wifiConfiguration.getPassword();

        final String phase2Method = wifiConfiguration.getPhase2Method();
        final String eapMethod = wifiConfiguration.getEapMethod();
        if( WifiConfigurationUtils.usesPhase2Method(eapMethod) )
        {
            if( phase2Method != null )
            {
                adminProfile.phase2 = phase2Method;
            }
        }

        // The CA bytes are read as a PKCS12 store without a password, and the profile receives the
        // first alias name rather than the certificate itself.
        if( WifiConfigurationUtils.usesCaCertificate(eapMethod) )
        {
            if( caCertificateBytes != null )
            {
                KeyStore keyStore = getKeyStore(caCertificateBytes, null);
                adminProfile.caCertificate = getFirstAlias(keyStore);
            }
        }

        if( WifiConfigurationUtils.usesClientCertificate(eapMethod) )
        {
            if( userKeyStoreBytes != null )
            {
                // The key store password comes from the user key store model; the profile again
                // receives only the first alias.
                char[] keyStorePassword = wifiConfiguration.getUserAuthKeyStore().getPassword().toCharArray();
                KeyStore keyStore = getKeyStore(userKeyStoreBytes, keyStorePassword);
                adminProfile.clientCertification = getFirstAlias(keyStore);
            }
        }

        adminProfile.userIdentity = wifiConfiguration.getIdentity();
        if( WifiConfigurationUtils.usesAnonymousIdentity(eapMethod) )
        {
            adminProfile.anonymousIdentity = wifiConfiguration.getAnonymousIdentity();
        }

        // Methods that use the password keep getPassword, identity-password methods get
        // getIdentityPassword, and any other method keeps the password set at the start.
        if( WifiConfigurationUtils.usesPassword(eapMethod) )
        {
            adminProfile.password = wifiConfiguration.getPassword();
        }
        else if( WifiConfigurationUtils.usesIdentityPassword(eapMethod) )
        {
            adminProfile.password = wifiConfiguration.getIdentityPassword();
        }
    }

    private void fillProfileSecurity(WifiAdminProfile adminProfile, WifiConfiguration wifiConfiguration) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        switch( wifiConfiguration.getEncryptionType() )
        {
            case "NONE":
                adminProfile.security = "NONE";
                break;

            case "WEP":
                fillWepProfile(adminProfile, wifiConfiguration);
                break;

            case "WPA":
                fillWpaProfile(adminProfile, wifiConfiguration);
                break;

            case "EAP":
                fillEapProfile(adminProfile, wifiConfiguration);
                break;
        }
    }

    private void applyProxy(WifiAdminProfile adminProfile, WifiConfiguration wifiConfiguration)
    {
        WifiConfiguration.Proxy proxy = wifiConfiguration.getProxy();
        if( proxy != null)
        {
            proxy.apply(adminProfile);
        }
    }

    private void fillWepProfile(WifiAdminProfile adminProfile, WifiConfiguration wifiConfiguration)
    {
        // A non-empty password goes into key slot 1, which is also marked as the active key; an
        // empty or null password leaves the keys unset.
        adminProfile.security = "WEP";

        final String password = wifiConfiguration.getPassword();
        if( !TextUtils.isEmpty(password) )
        {
            adminProfile.wepKeyId = 1;
            adminProfile.wepKey1 = WifiConfigurationUtils.toWepPassword(password);
        }
    }

    private void fillWpaProfile(WifiAdminProfile adminProfile, WifiConfiguration wifiConfiguration)
    {
        // The Knox profile names WPA personal security "PSK"; the passphrase is converted only
        // when it is non-empty.
        adminProfile.security = "PSK";

        final String password = wifiConfiguration.getPassword();
        if( !TextUtils.isEmpty(password) )
        {
            adminProfile.psk = WifiConfigurationUtils.toWpaPassword(password);
        }
    }

    private WifiEnterpriseConfig buildEnterpriseConfig(WifiConfiguration wifiConfiguration) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        final WifiEnterpriseConfig result = new WifiEnterpriseConfig();

        final String eapMethod = wifiConfiguration.getEapMethod();
        final String phase2Method = wifiConfiguration.getPhase2Method();
        // A null EAP method leaves the method unset, and the checks below still receive that null.
        if( eapMethod != null )
        {
            result.setEapMethod(EapType.toEapTypeCode(eapMethod));
        }

        if( WifiConfigurationUtils.usesPhase2Method(eapMethod) )
        {
            if( phase2Method != null )
            {
                result.setPhase2Method(AuthProtocols.toAuthProtocolCode(phase2Method));
            }
        }

        if( WifiConfigurationUtils.usesCaCertificate(eapMethod) )
        {
            if( caCertificateBytes != null )
            {
                // Here the CA bytes are parsed as a single X.509 certificate.
                result.setCaCertificate(parseCertificate(caCertificateBytes));
            }
        }

        if( WifiConfigurationUtils.usesClientCertificate(eapMethod) )
        {
            if( userKeyStoreBytes != null )
            {
                char[] keyStorePassword = wifiConfiguration.getUserAuthKeyStore().getPassword().toCharArray();
                KeyStore keyStore = getKeyStore(userKeyStoreBytes, keyStorePassword);

                String     alias      = getFirstAlias(keyStore);
                // The key and the certificate both come from the first alias, and the store
                // password also unlocks the key.
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, keyStorePassword);
                Certificate certificate = keyStore.getCertificate(alias);

                result.setClientKeyEntry(privateKey, (X509Certificate) certificate);
            }
        }

        // The identity is always set, whatever the EAP method.
        result.setIdentity(wifiConfiguration.getIdentity());
        if( WifiConfigurationUtils.usesAnonymousIdentity(eapMethod) )
        {
            result.setAnonymousIdentity(wifiConfiguration.getAnonymousIdentity());
        }

        // Same rule as the Knox path: the plain password, the identity password, or no password
        // for other methods.
        if( WifiConfigurationUtils.usesPassword(eapMethod) )
        {
            result.setPassword(wifiConfiguration.getPassword());
        }
        else if( WifiConfigurationUtils.usesIdentityPassword(eapMethod) )
        {
            result.setPassword(wifiConfiguration.getIdentityPassword());
        }

        return result;
    }

    private void applyEapPwdNetwork(String ssid, WifiConfiguration wifiConfiguration) throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        String encryptionType = wifiConfiguration.getEncryptionType();
        // Only plain EAP configurations get this extra network; every other type returns without
        // change.
        if (!Objects.equals(encryptionType, "EAP")) {
            return;
        }

        // Applies a copy built with "PWD" and "NONE" through the same Knox-or-platform choice; it
        // runs before loadCertificates, so the certificate byte fields are still null at this
        // point.
        applyNetwork(ssid, new WifiConfiguration(wifiConfiguration, "PWD", "NONE"));
    }

    private void loadCertificate(CertificateModel model)
    {
        // A missing or unavailable model counts its slot down at once, so the await does not wait
        // for a callback that will not come.
        if( model != null && model.isAvailable() )
        {
            certificateLoader.loadCertificate(model, this);
        }
        else
        {
            certificateLatch.countDown();
        }
    }

    private void loadCertificates(WifiConfiguration wifiConfiguration) throws InterruptedException
    {
        loadCertificate(wifiConfiguration.getCaCertificate());
        loadCertificate(wifiConfiguration.getUserAuthKeyStore());

        // Blocks the background thread until both slots are counted down; the latch is never
        // reset, so a second execute on the same task would not wait again.
        certificateLatch.await();
    }

    @SuppressWarnings("deprecation")
    private void removeNetwork(String ssid) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        // Knox removal runs only when it is available; the suggestion removal and legacy removal
        // below run in either case.
        if( enterpriseDeviceManager != null && KnoxApiLevel.API_LEVEL >= 2)
        {
            enterpriseDeviceManager.getWifiPolicy().removeNetworkConfiguration(ssid);
        }

        WifiManager wifiManager = (WifiManager)MdmApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
        {
            final List<WifiNetworkSuggestion> suggestions = new ArrayList<>();
            // Only suggestions whose SSID equals the given one are collected; for example, with
            // suggestions for "A" and "B", removing "A" passes a one-element list.
            for( WifiNetworkSuggestion suggestion : wifiManager.getNetworkSuggestions() )
            {
                if( Objects.equals(suggestion.getSsid(), ssid) )
                {
                    suggestions.add(suggestion);
                }
            }

            // An empty list would remove every suggestion of the app.
            if( !suggestions.isEmpty() )
            {
                wifiManager.removeNetworkSuggestions(suggestions);
            }
        }
        else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.Q )
        {
            // Android 10 cannot list the suggestions; one built as on add, with the same SSID and
            // security, equals the added one.
            final List<WifiNetworkSuggestion> suggestions = new ArrayList<>();
            // It is built from this task's configuration even when ssid is a previous SSID, so its
            // security follows the current configuration.
            suggestions.add(buildNetworkSuggestion(ssid, wifiConfiguration));
            wifiManager.removeNetworkSuggestions(suggestions);
        }

        // Any saved legacy configuration with this SSID is removed too, on every API level.
        android.net.wifi.WifiConfiguration existingConfiguration = legacyWifiManager.findConfiguration(ssid);
        if( existingConfiguration != null )
        {
            legacyWifiManager.removeNetwork(existingConfiguration);
        }
    }

    /**
     * Returns null for null input; the stream is closed quietly whether parsing succeeds or
     * throws.
     */
    private X509Certificate parseCertificate(byte[] bytes) throws CertificateException
    {
        if( bytes == null )
        {
            return null;
        }

        InputStream inputStream = null;
        try
        {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            inputStream = new ByteArrayInputStream(bytes);
            return (X509Certificate) certificateFactory.generateCertificate(inputStream);
        }
        finally
        {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    @Override
    protected TaskResult execute() throws IOException, ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        // Example: UUID 42 gives "com.misalia.relution.model.policies.WifiPolicy.{42}", whose
        // value is the SSID last applied for that configuration.
        String preferenceKey = String.format("com.misalia.relution.model.policies.WifiPolicy.{%s}", wifiConfiguration.getUuid());

        SharedPreferences sharedPreferences = MdmApplication.getPreferences();
        String previousSsid = sharedPreferences.getString(preferenceKey, null);
        String ssid = wifiConfiguration.getSsid();

        // Example: stored "Office" and new SSID "Office-5G" removes "Office" first; an empty
        // stored value or an unchanged SSID skips the removal.
        if( !TextUtils.isEmpty(previousSsid) &&
                !Objects.equals(previousSsid, ssid) )
        {
            removeNetwork(previousSsid);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if( adding )
        {
            // An exception from here on propagates out of execute and leaves the preferences
            // unchanged.
            applyEapPwdNetwork(ssid, wifiConfiguration);

            // Certificates are only loaded when the wireless network is added
            loadCertificates(wifiConfiguration);

            // If any certificate failed to load, fail the task
            if( certificateError != null )
            {
                return TaskResult.failed(certificateError);
            }

            // This applies the network named in the configuration, now with the loaded certificate
            // bytes available.
            applyNetwork(ssid, wifiConfiguration);

            // Stored only after applyNetwork returns, so a later run knows which SSID to remove
            // after a rename.
            editor.putString(preferenceKey, ssid);
        }
        else
        {
            // Removing the key means a later run starts with no previous SSID.
            removeNetwork(ssid);

            editor.remove(preferenceKey);
        }

        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editor.apply();

        // A recorded certificate error still fails the task, after the preferences have been
        // saved.
        if( certificateError != null )
        {
            return TaskResult.failed(certificateError);
        }

        return TaskResult.succeeded();
    }

    @Override
    public void onCertificateLoaded(CertificateModel model, byte[] rawData)
    {
        // Models are matched by reference against the configuration's own models, and a model
        // matching both would fill both fields.
        if( model == wifiConfiguration.getCaCertificate() )
        {
            caCertificateBytes = rawData;
        }

        if( model == wifiConfiguration.getUserAuthKeyStore() )
        {
            userKeyStoreBytes = rawData;
        }

        // Counts down once per callback, whichever slot it served.
        certificateLatch.countDown();
    }

    @Override
    public void onCertificateUnavailable(CertificateModel model, Throwable throwable)
    {
        // The model is not checked, so a failure for either certificate is stored and makes
        // execute fail the add.
        this.certificateError = throwable;

        certificateLatch.countDown();
    }

    /**
     * Carries the status returned by addNetworkSuggestions; it is unchecked, so it does not appear
     * in execute's throws list.
     */
    public static class WifiManagerStatusException extends RuntimeException
    {
        public final int errorCode;
        public WifiManagerStatusException(int errorCode)
        {
            this.errorCode = errorCode;
        }

        /**
         * Maps the status to a string resource for display; codes without a case, such as 0 or 5,
         * fall back to genericError.
         */
        public int getMessageResourceId(){
            switch(errorCode)
            {
                case 1:
                    return ResourceIds.suggestionErrorInternal;
                case 2:
                    return ResourceIds.suggestionErrorAppDisallowed;
                case 3:
                    return ResourceIds.suggestionErrorDuplicate;
                case 4:
                    return ResourceIds.suggestionErrorExceedsMaxPerApp;
                case 6:
                    return ResourceIds.suggestionErrorRestricted;
                case 7:
                    return ResourceIds.suggestionErrorInvalid;
                default:
                    return ResourceIds.genericError;
            }
        }

        @Override
        public String getMessage()
        {
            // Uses the same codes as getMessageResourceId; only the default text includes the
            // numeric code.
            switch(errorCode)
            {
                case 1:
                    return "There was an internal error in the platform while processing the addition or removal of suggestions";
                case 2:
                    return "The user has disallowed \"android:change_wifi_state\" app-ops from the app";
                case 3:
                    return "One or more of the network suggestions added already exists in platform's database";
                case 4:
                    return "The number of network suggestions provided by the app crosses the max threshold set per app";
                case 6:
                    return "One or more of the network suggestions added is not allowed. " +
                            "This error may be caused if suggestion is using SIM-based encryption " +
                            "method, but calling app is not carrier privileged";
                case 7:
                    return "One or more of the network suggestions added is invalid. " +
                            "Framework will reject all the suggestions in the list";
                default:
                    return "Unknown error occurred while attempting to add a network suggestion: " + this.errorCode;
            }

        }
    }
}
