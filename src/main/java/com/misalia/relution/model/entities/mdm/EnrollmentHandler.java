package com.misalia.relution.model.entities.mdm;

import com.misalia.relution.model.entities.EnrollmentInfo;

/**
 * Receives the enrollment data collected so far and the type of enrollment being run.
 */
public interface EnrollmentHandler {

    void setEnrollmentInfo(EnrollmentInfo info);

    void setType(String type);
}
