/*
 * Server response whose results list holds DevicePolicy entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.policies.DevicePolicy;

public class PolicyResponse extends BaseResponseOfT<DevicePolicy> {

}
