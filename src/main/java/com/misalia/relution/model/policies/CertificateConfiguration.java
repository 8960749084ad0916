package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.CertificateModel;

/**
 * Policy for one certificate; its display name is the policy name combined with the certificate
 * name.
 */
public class CertificateConfiguration extends BaseConfigurationDetails {

	@Expose
	@SerializedName("certificate")
	private CertificateModel certificate;

	/**
	 * Constructs the policy with the name resource of the certificate policy.
	 */
	public CertificateConfiguration() {
		super(ResourceIds.certificate_policy);
	}

	/**
	 * @return the name of the configured certificate, or an empty string if no certificate is assigned.
	 */
	private String getCertificateName() {
		// An empty name when no certificate is set keeps getName() from passing null into the
		// format.
		return certificate != null ? certificate.getName() : "";
	}

	public CertificateModel getCertificate() {
		return certificate;
	}

	@Override
	public String getName() {
		return getName(getCertificateName());
	}

	public void setCertificate(CertificateModel certificate) {
		this.certificate = certificate;
	}

}
