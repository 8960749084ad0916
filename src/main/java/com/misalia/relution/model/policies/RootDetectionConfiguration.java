/*
 * Supplies the root detection policy's fixed details, a name resource and a constant UUID, to the
 * base details class.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

class RootDetectionConfiguration extends BaseConfigurationDetails {
  public RootDetectionConfiguration() {
    super(ResourceIds.rootDetectionName, UUID);
  }
  public final static String UUID = "00000000-0000-0000-0000-000000000002";
}
