/*
 * Maps a policy's state and a violation's status string to an icon drawable or a text resource,
 * and sets the result on an ImageView or TextView. Policy-level conditions take precedence: the
 * violation's own status is consulted only after the compatibility and active checks pass.
 */
package app.status;

import android.widget.ImageView;
import android.widget.TextView;

import app.mdm.policy.ComplianceStates;
import app.res.DrawableRes;
import app.res.ResourceIds;

import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.policies.PolicyService;

import java.util.Objects;

public abstract class ViolationViews {

    public static void setViolationIcon(ImageView icon, PolicyService policy, Violation violation) {
        icon.setImageResource(getViolationIconResource(policy, violation));
    }

    public static void setViolationText(TextView text, PolicyService policy, Violation violation) {
        text.setText(getViolationTextResource(policy, violation));
    }

    private static int getViolationIconResource(PolicyService policy, Violation violation) {
        // A compatibility level of 0 is checked before anything else, including an inactive
        // policy, so it always yields the warning icon.
        if (policy.getCompatibilityLevel() == 0) {
            return DrawableRes.ac_inc_warning;
        } else if (!policy.isActive()) {
            return DrawableRes.ac_inc_option_off;
        }
        return getStatusIconResource(violation.getStatus());
    }

    public static int getStatusIconResource(String status) {
        switch (status) {
            case "INACTIVE":
                return DrawableRes.ac_inc_option_off;
            case "PENDING":
                return DrawableRes.ac_inc_option_running;
            case "RESOLVED":
                return DrawableRes.ac_inc_option_ok;
            case "VIOLATED":
                return DrawableRes.ac_inc_option_error;
            case "NOTICE":
                return DrawableRes.ac_inc_option_warning;
            // NOTICE and any unrecognised status share the warning icon; a null status throws
            // NullPointerException, since a switch on a String dereferences it.
            default:
                return DrawableRes.ac_inc_option_warning;
        }
    }

    private static int getViolationTextResource(PolicyService policy, Violation violation) {
        // Order matters: incompatibility, then inactivity, then the pending check, then partial
        // support, then notice; the first condition that holds decides the text.
        if (!policy.isCompatible()) {
            return policy.getNotCompatibleResource();
        } else if (!policy.isActive()) {
            return policy.getNotActiveResource();
        }
        String status = violation.getStatus();
        // When this check holds, the pending text is chosen even for a policy at compatibility
        // level 1.
        if (ComplianceStates.isAtLeast(status, "PENDING")) {
            return ResourceIds.text_violation_pending;
        } else if (policy.getCompatibilityLevel() == 1) {
            return ResourceIds.text_violation_partial_support;
        } else if (Objects.equals(status, "NOTICE")) {
            return policy.getNoticeResource();
        }
        return ResourceIds.text_violation_details;
    }

    /**
     * Unlike the icon mapping, NOTICE has no case here, so it falls to the unknown-status text.
     */
    public static int getStatusTextResource(String status) {
        switch (status) {
            case "INACTIVE":
                return ResourceIds.text_status_inactive;
            case "PENDING":
                return ResourceIds.text_status_pending;
            case "RESOLVED":
                return ResourceIds.text_status_resolved;
            case "VIOLATED":
                return ResourceIds.text_status_violated;
            default:
                return ResourceIds.text_status_unknown;
        }
    }
}
