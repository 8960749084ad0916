/*
 * Server response whose results list holds Enrollment entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.mdm.Enrollment;

public class EnrollmentResponse extends BaseResponseOfT<Enrollment> {

}
