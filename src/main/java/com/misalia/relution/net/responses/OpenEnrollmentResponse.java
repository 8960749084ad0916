/*
 * Server response whose results list holds OpenEnrollment entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.OpenEnrollment;

public class OpenEnrollmentResponse extends BaseResponseOfT<OpenEnrollment> {

}
