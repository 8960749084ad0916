/*
 * Holds the Android policy configurations that Gson fills from JSON (the @Expose fields, under
 * their serialized names) and presents the assigned ones as one flat list of Entity2. asList
 * builds that list lazily through createPolicyList, which first sizes it with calculateCapacity.
 * The result is cached in mPolicies, which asList and iterator share. remove clears the matching
 * single-valued field or takes the item out of its list, then drops the cache so the next asList
 * or iterator call rebuilds the list from the fields. Subclasses can override calculateCapacity
 * and createPolicyList for the policies they support.
 */
package com.misalia.relution.model.policies;

import app.action3.EthernetConfig;
import app.action3.Entity2;
import app.action3.HotspotConfig;
import app.action3.AndroidScheduledOtaUpdateConfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseConfigurations implements Iterable<Entity2> {

	/**
	 * The four list fields start as empty lists, so calculateCapacity and createPolicyList can
	 * call size and addAll without null checks when the JSON omits the key. The single-valued
	 * fields stay null when absent, and null means the policy is not assigned.
	 */
	@Expose
	@SerializedName("androidApnConfigurations")
	private final List<ApnConfiguration> mApnConfigurations = Collections.emptyList();

	@Expose
	@SerializedName("androidWifis")
	private final List<WifiConfiguration> wifiConfigurations = Collections.emptyList();

	@Expose
	@SerializedName("androidExchanges")
	private final List<ExchangeConfiguration> exchangeConfigurations = Collections.emptyList();

	@Expose
	@SerializedName("androidCertificates")
	private final List<CertificateConfiguration> certificateConfigurations = Collections.emptyList();

	@Expose
	@SerializedName("androidKioskMode")
	private KioskConfiguration kioskConfiguration;

	@Expose
	@SerializedName("androidPasscode")
	private PasscodeConfiguration passcodeConfiguration;

	@Expose
	@SerializedName("androidRestriction")
	private RestrictionsConfiguration restrictionsConfiguration;

	@Expose
	@SerializedName("androidApplicationControl")
	private AppComplianceConfiguration mAppConfiguration;

	@Expose
	@SerializedName("androidEShareConfiguration")
	private EShareConfiguration eshareConfiguration;

	@Expose
	@SerializedName("androidHotspotConfiguration")
	private HotspotConfig hotspotConfiguration;

	@Expose
	@SerializedName("androidVPN")
	private VpnConfiguration vpnConfiguration;

	@Expose
	@SerializedName("androidWifiRestrictionConfiguration")
	private WifiRestrictionsConfiguration wifiRestrictionsConfiguration;

	@Expose
	@SerializedName("androidEthernetConfiguration")
	private EthernetConfig androidEthernetConfiguration;

	@Expose
	@SerializedName("androidScheduledOtaUpdateConfiguration")
	private AndroidScheduledOtaUpdateConfiguration androidScheduledOtaUpdateConfiguration;

	private List<Entity2> mPolicies;

	/**
	 * @return a list of all assigned policies within this policy-set.
	 */
	public List<Entity2> asList() {
		// The list is built on the first call and reused afterwards, so callers share the same
		// list instance until remove resets the cache.
		if (mPolicies == null) {
			mPolicies = createPolicyList();
		}
		return mPolicies;
	}

	/**
	 * @return the capacity of the list of policies for all assigned policies. Override to adjust the
	 * capacity to the supported policies.
	 */
	protected int calculateCapacity() {
		// Counts one slot for each non-null single-valued policy plus every entry of the four
		// lists, matching what createPolicyList adds, so the ArrayList starts at its final size.
		// Example: passcode and kiosk set, two Wi-Fi entries and nothing else gives 1 + 1 + 2 = 4.
		int capacity = 0;
		if (passcodeConfiguration != null) {
			capacity++;
		}
		if (restrictionsConfiguration != null) {
			capacity++;
		}
		if (mAppConfiguration != null) {
			capacity++;
		}
		if (eshareConfiguration != null) {
			capacity++;
		}
		if (hotspotConfiguration != null) {
			capacity++;
		}
		if (kioskConfiguration != null) {
			capacity++;
		}
		if (vpnConfiguration != null) {
			capacity++;
		}
		if (wifiRestrictionsConfiguration != null) {
			capacity++;
		}
		if(androidEthernetConfiguration != null){
			capacity++;
		}
		if(androidScheduledOtaUpdateConfiguration != null){
			capacity++;
		}
		capacity += mApnConfigurations.size();
		capacity += wifiConfigurations.size();
		capacity += exchangeConfigurations.size();
		capacity += certificateConfigurations.size();
		return capacity;
	}

	/**
	 * Creates a list of all assigned policies.
	 *
	 * @return the full list of assigned policies.
	 */
	protected List<Entity2> createPolicyList() {
		// The order is fixed: single-valued policies come first, in the sequence below, followed
		// by the APN, Wi-Fi, Exchange and certificate entries. For the example above the list
		// reads passcode, kiosk, Wi-Fi, Wi-Fi.
		int capacity = calculateCapacity();
		List<Entity2> policies = new ArrayList<>(capacity);
		if (passcodeConfiguration != null) {
			policies.add(passcodeConfiguration);
		}
		if (restrictionsConfiguration != null) {
			policies.add(restrictionsConfiguration);
		}
		if (mAppConfiguration != null) {
			policies.add(mAppConfiguration);
		}
		if (eshareConfiguration != null) {
			policies.add(eshareConfiguration);
		}
		if (hotspotConfiguration != null) {
			policies.add(hotspotConfiguration);
		}
		if (kioskConfiguration != null) {
			policies.add(kioskConfiguration);
		}
		if (vpnConfiguration != null) {
			policies.add(vpnConfiguration);
		}
		if (wifiRestrictionsConfiguration != null) {
			policies.add(wifiRestrictionsConfiguration);
		}
		if (androidEthernetConfiguration != null) {
			policies.add(androidEthernetConfiguration);
		}
		if (androidScheduledOtaUpdateConfiguration != null) {
			policies.add(androidScheduledOtaUpdateConfiguration);
		}

		// List entries are appended one element per configuration, after all single-valued
		// policies.
		policies.addAll(mApnConfigurations);
		policies.addAll(wifiConfigurations);
		policies.addAll(exchangeConfigurations);
		policies.addAll(certificateConfigurations);
		return policies;
	}

	public AndroidScheduledOtaUpdateConfiguration getAndroidScheduledOtaUpdateConfiguration() {
		return androidScheduledOtaUpdateConfiguration;
	}

	public void setAndroidScheduledOtaUpdateConfiguration(AndroidScheduledOtaUpdateConfiguration androidScheduledOtaUpdateConfiguration) {
		this.androidScheduledOtaUpdateConfiguration = androidScheduledOtaUpdateConfiguration;
	}

	public AppComplianceConfiguration getAppConfiguration() {
		return mAppConfiguration;
	}

	public EShareConfiguration getEshareConfiguration() {
		return eshareConfiguration;
	}

	public HotspotConfig getHotspotConfiguration() {
		return hotspotConfiguration;
	}

	/**
	 * @return the Kiosk configuration, or <code>null</code> if there is none assigned.
	 */
	public KioskConfiguration getKioskConfiguration() {
		return kioskConfiguration;
	}

	public PasscodeConfiguration getPasscodePolicy() {
		return passcodeConfiguration;
	}

	public RestrictionsConfiguration getRestrictionsConfiguration() {
		return restrictionsConfiguration;
	}

	public List<WifiConfiguration> getWifiConfigurations() {
		return wifiConfigurations;
	}

	/**
	 * @return <i>true</i> if a App configuration is assigned to this device.
	 */
	public boolean hasAppConfiguration() {
		return mAppConfiguration != null;
	}

	/**
	 * @return <i>true</i> if a ESHARE configuration is assigned to this device.
	 */
	public boolean hasESharePolicy() {
		return eshareConfiguration != null;
	}

	/**
	 * @return <i>true</i> if a HOTSPOT configuration is assigned to this device.
	 */
	public boolean hasHotspotPolicy() {
		return hotspotConfiguration != null;
	}

	/**
	 * @return <i>true</i> if a Kiosk configuration is assigned to this device.
	 */
	public boolean hasKioskPolicy() {
		return kioskConfiguration != null;
	}

	@Override
	public Iterator<Entity2> iterator() {
		// Goes through asList, so iteration sees the same cached list that asList returns.
		if (mPolicies == null) {
			mPolicies = asList();
		}
		return mPolicies.iterator();
	}

	/**
	 * Removes a single policy from this configuration.
	 *
	 * @param policy the policy to remove from this configuration.
	 */
	public void remove(Entity2 policy) {
		// Dispatches on the runtime type of the policy, and the first matching instanceof branch
		// wins. A policy of none of these types only clears the cache. A single-valued policy is
		// cleared by nulling its field whichever instance was passed, while a list policy is
		// removed by equality from its list.
		if (policy instanceof PasscodeConfiguration) {
			passcodeConfiguration = null;
		}
		else if (policy instanceof RestrictionsConfiguration) {
			restrictionsConfiguration = null;
		}
		else if (policy instanceof AppComplianceConfiguration) {
			mAppConfiguration = null;
		}
		else if (policy instanceof EShareConfiguration) {
			eshareConfiguration = null;
		}
		else if (policy instanceof HotspotConfig) {
			hotspotConfiguration = null;
		}
		else if (policy instanceof KioskConfiguration) {
			kioskConfiguration = null;
		}
		else if (policy instanceof VpnConfiguration) {
			vpnConfiguration = null;
		}
		else if (policy instanceof WifiRestrictionsConfiguration) {
			wifiRestrictionsConfiguration = null;
		}
		else if (policy instanceof EthernetConfig) {
			androidEthernetConfiguration = null;
		}
		else if (policy instanceof ApnConfiguration) {
			mApnConfigurations.remove(policy);
		}
		else if (policy instanceof ExchangeConfiguration) {
			exchangeConfigurations.remove(policy);
		}
		else if (policy instanceof WifiConfiguration) {
			wifiConfigurations.remove(policy);
		}
		else if (policy instanceof CertificateConfiguration) {
			certificateConfigurations.remove(policy);
		}
		else if (policy instanceof AndroidScheduledOtaUpdateConfiguration) {
			androidScheduledOtaUpdateConfiguration = null;
		}
		// Dropping the cache after every removal makes the next asList or iterator call rebuild
		// without the removed policy; a list obtained earlier still contains it.
		mPolicies = null;
	}

}
