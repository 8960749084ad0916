/*
 * Holds one Wi-Fi network's settings, with Gson Expose and SerializedName annotations fixing each
 * field's JSON key. Besides SSID, priority, hidden flag and credentials, it carries EAP settings,
 * certificate models and an optional Proxy. The nested Proxy turns its type string into either
 * Knox WifiAdminProfile proxy fields or an Android ProxyInfo. It also exposes host, port and
 * exclusion list as a value array paired with a matching parameter-type array.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;
import util.StringUtils;

import android.net.ProxyInfo;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.samsung.android.knox.net.wifi.WifiAdminProfile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WifiConfiguration extends BaseConfigurationDetails {

	/**
	 * These are the values matched against Proxy.type; any other value leaves a WifiAdminProfile
	 * unchanged and gives no ProxyInfo.
	 */
	public static final String PROXY_TYPE_AUTO_CONFIG = "PAC";
	public static final String PROXY_TYPE_MANUAL = "STATIC";
	public static final String PROXY_TYPE_NONE = "NONE";

	@Expose
	@SerializedName("anonymousIdentity")
	private String anonymousIdentity;

	@Expose
	@SerializedName("caCertificate")
	private CertificateModel caCertificate;

	@Expose
	@SerializedName("eapMethod")
	private String eapMethod;

	@Expose
	@SerializedName("encryptionType")
	private String encryptionType;

	@Expose
	@SerializedName("hiddenNetwork")
	private boolean hidden;

	@Expose
	@SerializedName("identity")
	private String identity;

	@Expose
	@SerializedName("identityPassword")
	private String identityPassword;

	@Expose
	@SerializedName("password")
	private String password;

	@Expose
	@SerializedName("phase2Method")
	private String phase2Method;

	/**
	 * The default of 40 applies when an instance is built by the no-argument constructor and
	 * nothing overwrites the field.
	 */
	@Expose
	@SerializedName("priority")
	private int priority = 40;

	@Expose
	@SerializedName("proxy")
	private Proxy proxy;

	@Expose
	@SerializedName("ssid")
	private String ssid;

	@Expose
	@SerializedName("userAuthKeyStore")
	private CertificateModel userAuthKeyStore;

	public WifiConfiguration() {
		super(ResourceIds.wifi_configuration_name);
	}

	/**
	 * Copies the given configuration's network, certificate and credential fields, but takes the
	 * EAP and phase 2 methods from the arguments. The proxy is not copied and stays null.
	 */
	public WifiConfiguration(WifiConfiguration wifiConfiguration, String eapMethod, String phase2Method) {
		super(ResourceIds.wifi_configuration_name);

		this.ssid = wifiConfiguration.ssid;
		this.priority = wifiConfiguration.priority;
		this.hidden = wifiConfiguration.hidden;
		this.encryptionType = wifiConfiguration.encryptionType;
		this.password = wifiConfiguration.password;
		this.eapMethod = eapMethod;
		this.phase2Method = phase2Method;
		this.caCertificate = wifiConfiguration.caCertificate;
		this.userAuthKeyStore = wifiConfiguration.userAuthKeyStore;
		this.identity = wifiConfiguration.identity;
		this.anonymousIdentity = wifiConfiguration.anonymousIdentity;
		this.identityPassword = wifiConfiguration.identityPassword;
	}

	public WifiConfiguration(String ssid, int priority, boolean hidden, String encryptionType, String password,
			String eapMethod, String phase2Method, CertificateModel caCertificate, CertificateModel userAuthKeyStore,
			String identity, String anonymousIdentity, String identityPassword, Proxy proxy) {
		super(ResourceIds.wifi_configuration_name);

		this.ssid = ssid;
		this.priority = priority;
		this.hidden = hidden;
		this.encryptionType = encryptionType;
		this.password = password;
		this.eapMethod = eapMethod;
		this.phase2Method = phase2Method;
		this.caCertificate = caCertificate;
		this.userAuthKeyStore = userAuthKeyStore;
		this.identity = identity;
		this.anonymousIdentity = anonymousIdentity;
		this.identityPassword = identityPassword;
		this.proxy = proxy;
	}

	public String getAnonymousIdentity() {
		return anonymousIdentity;
	}

	public CertificateModel getCaCertificate() {
		return caCertificate;
	}

	public String getEapMethod() {
		return eapMethod;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public String getIdentity() {
		return identity;
	}

	public String getIdentityPassword() {
		return identityPassword;
	}

	public String getPassword() {
		return password;
	}

	public String getPhase2Method() {
		return phase2Method;
	}

	public int getPriority() {
		return priority;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public String getSsid() {
		return ssid;
	}

	public CertificateModel getUserAuthKeyStore() {
		return userAuthKeyStore;
	}

	@Override
	public int hashCode() {
		// Only the SSID and the enabled flag feed the hash, so configurations that differ only in
		// other fields hash alike.
		return Objects.hash(ssid, getEnabled());
	}

	public boolean isHidden() {
		return hidden;
	}

	public static class Proxy {

		@Expose
		@SerializedName("exclusionList")
		private final List<String> exclusionList = Collections.emptyList();

		@Expose
		@SerializedName("host")
		private String host;

		@Expose
		@SerializedName("pacUrl")
		private String pacUrl;

		@Expose
		@SerializedName("port")
		private int port;

		@Expose
		@SerializedName("type")
		private String type;

		/**
		 * A null or unrecognised type returns without touching the profile. In the manual case the
		 * profile receives this object's exclusion list reference itself.
		 */
		public void apply(WifiAdminProfile profile) {
			if (type == null) {
				return;
			}

			// proxyState: 0 = none, 1 = static, 2 = PAC
			switch (type) {
				case PROXY_TYPE_MANUAL:
					profile.proxyState = 1;
					profile.proxyHostname = host;
					profile.proxyPort = port;
					profile.proxyBypassList = exclusionList;
					break;
				case PROXY_TYPE_AUTO_CONFIG:
					profile.proxyState = 2;
					profile.proxyPacUrl = pacUrl;
					break;
				case PROXY_TYPE_NONE:
					profile.proxyState = 0;
			}
		}

		public List<String> getExclusionList() {
			return exclusionList;
		}

		public String getHost() {
			return host;
		}

		public String getPacUrl() {
			return pacUrl;
		}

		public int getPort() {
			return port;
		}

		/**
		 * NONE, null and unknown types all give null, so callers must handle a missing proxy. The
		 * manual case builds a direct proxy from host, port and exclusions, and the auto-config
		 * case parses pacUrl into a Uri.
		 */
		public ProxyInfo getProxyInfo() {
			if (type == null) {
				return null;
			}

			switch (type) {
				case PROXY_TYPE_MANUAL:
					return ProxyInfo.buildDirectProxy(host, port, exclusionList);
				case PROXY_TYPE_AUTO_CONFIG:
					return ProxyInfo.buildPacProxy(Uri.parse(pacUrl));
			}

			return null;
		}

		/**
		 * Values come in the same order and count as the types from getProxyPropertiesParamsType:
		 * host, port, then the exclusion list joined into one string with commas.
		 */
		public Object[] getProxyProperties() {
			return new Object[] { host, port, StringUtils.join(exclusionList, ",") };
		}

		public Class<?>[] getProxyPropertiesParamsType() {
			return new Class<?>[] { String.class, int.class, String.class };
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * Source retention means the annotation is dropped at compile time and has no effect at
	 * runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ProxyType {}
}
