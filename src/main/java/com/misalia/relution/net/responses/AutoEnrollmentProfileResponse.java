package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.mdm.AutoEnrollmentProfile;

public class AutoEnrollmentProfileResponse extends BaseResponseOfT<AutoEnrollmentProfile> {
}
