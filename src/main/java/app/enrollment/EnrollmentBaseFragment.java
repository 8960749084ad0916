/*
 * Holds the enrollment information and type shared by the enrollment screens and passes each
 * change on to an optional next EnrollmentHandler, forming a chain. Only real changes are
 * forwarded: the information is compared by reference and the type by string equality, so setting
 * the same value again does not reach the next handler.
 */
package app.enrollment;

import androidx.annotation.Nullable;

import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.EnrollmentHandler;

import java.util.Objects;

import app.ui.list.TimedRefreshFragment;

public abstract class EnrollmentBaseFragment extends TimedRefreshFragment implements EnrollmentHandler {
    @Nullable
    private EnrollmentInfo enrollmentInfo;
    @Nullable
    private String type;
    private EnrollmentHandler nextHandler;

    @Nullable
    public EnrollmentInfo getEnrollmentInfo() {
        return enrollmentInfo;
    }

    /**
     * False whenever no information is held.
     */
    public boolean isAutoEnrollmentInfo() {
        return enrollmentInfo != null && enrollmentInfo.isAutoEnrollment();
    }

    public void setNextHandler(@Nullable EnrollmentHandler handler) {
        nextHandler = handler;
    }

    @Override
    public void setEnrollmentInfo(@Nullable EnrollmentInfo info) {
        // Reference comparison: an equal but distinct EnrollmentInfo object is still stored and
        // forwarded.
        if (info != enrollmentInfo) {
            enrollmentInfo = info;

            if (nextHandler != null) {
                nextHandler.setEnrollmentInfo(info);
            }
        }
    }

    @Override
    public void setType(@Nullable String type) {
        if (!Objects.equals(type, this.type)) {
            this.type = type;

            if (nextHandler != null) {
                nextHandler.setType(type);
            }
        }
    }
}
