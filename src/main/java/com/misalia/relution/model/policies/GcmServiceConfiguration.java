/*
 * Configuration details for the GCM service policy, which give the base class a fixed name
 * resource and a fixed UUID.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

public class GcmServiceConfiguration extends BaseConfigurationDetails {

  public static final String UUID = "00000000-0000-0000-0000-000000000001";

  public GcmServiceConfiguration() {
    super(ResourceIds.gcm_service_name, UUID);
  }
}
