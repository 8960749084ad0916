/*
 * Ties the safe-mode policy name resource to a fixed UUID through BaseConfigurationDetails.
 */
package com.misalia.relution.model.policies

import app.res.ResourceIds

class SafeModeConfiguration : BaseConfigurationDetails(ResourceIds.safe_mode_policy_name, UUID) {

    companion object {

        const val UUID = "00000000-0000-0000-0000-000000000003"
    }
}
