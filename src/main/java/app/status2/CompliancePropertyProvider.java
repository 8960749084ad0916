/*
 * Builds the compliance status rows for a device. fillProperties loads the stored session and runs
 * a compliance check. It then adds a status row that opens ComplianceActivity, three id rows from
 * the session, and five rows that each pair a text id with a drawable id. Each pair comes from two
 * private helpers that test the same MdmApplication flag or permission, so both branches of a pair
 * must be changed together.
 */
package app.status2;

import app.auth.SecurityStorage;
import app.policy.DeviceManager;
import app.res.DrawableRes;
import app.res.ResourceIds;
import app.status.ViolationViews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.common.Properties;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.ui.activities.ComplianceActivity;

/**
 * Provides the compliance properties
 */
public class CompliancePropertyProvider extends BasePropertyProvider implements ComplianceProvider {

    private final SecurityStorage security;
    private final DeviceManager complianceChecker;

    public CompliancePropertyProvider(Context context, SecurityStorage security, DeviceManager complianceChecker) {
        super(context);
        this.security = security;
        this.complianceChecker = complianceChecker;
    }

    /**
     * Returns a drawable id: statusOk when device admin is held, statusWarning otherwise;
     * complianceTextId tests the same flag for the matching text.
     */
    private int complianceIconColor() {
        if (MdmApplication.hasDeviceAdmin()) {
            return DrawableRes.statusOk;
        } else {
            return DrawableRes.statusWarning;
        }
    }

    private int complianceTextId() {
        if (MdmApplication.hasDeviceAdmin()) {
            return ResourceIds.compliant;
        } else {
            return ResourceIds.notCompliant;
        }
    }

    /**
     * Same pattern as the compliance pair but keyed on hasAccessPolicy; this pair feeds the
     * security row.
     */
    private int securityIconColor() {
        if (MdmApplication.hasAccessPolicy()) {
            return DrawableRes.statusOk;
        } else {
            return DrawableRes.statusWarning;
        }
    }

    private int securityTextId() {
        if (MdmApplication.hasAccessPolicy()) {
            return ResourceIds.compliant;
        } else {
            return ResourceIds.notCompliant;
        }
    }

    /**
     * Feeds the MDM permission row: a granted permission gives statusOk, a denied one gives
     * statusInactive, and any Throwable from the check falls to statusWarning instead of
     * propagating.
     */
    private int mdmIconColor() {
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.sec.MDM_APP_MGMT") == PackageManager.PERMISSION_GRANTED) {
                return DrawableRes.statusOk;
            } else {
                return DrawableRes.statusInactive;
            }
        } catch (Throwable t) {
            return DrawableRes.statusWarning;
        }
    }

    /**
     * Mirrors mdmIconColor case for case: enterprise, standard, or failed when the permission
     * check throws.
     */
    private int mdmTextId() {
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.sec.MDM_APP_MGMT") == PackageManager.PERMISSION_GRANTED) {
                return ResourceIds.enterprise;
            } else {
                return ResourceIds.standard;
            }
        } catch (Throwable t) {
            return ResourceIds.failed;
        }
    }

    /**
     * Feeds the license row, not the permission row: without an enterprise license the result is
     * inactive, because isLicenseValid is only consulted once a license exists.
     */
    private int mdmIconColorAlt() {
        if (!MdmApplication.hasEnterpriseLicense()) {
            return DrawableRes.statusInactive;
        } else if (MdmApplication.isLicenseValid()) {
            return DrawableRes.statusOk;
        } else {
            return DrawableRes.statusWarning;
        }
    }

    private int mdmTextIdAlt() {
        if (!MdmApplication.hasEnterpriseLicense()) {
            return ResourceIds.standard;
        } else if (MdmApplication.isLicenseValid()) {
            return ResourceIds.enterprise;
        } else {
            return ResourceIds.failed;
        }
    }

    /**
     * Unmanaged devices report inactive and standard before admin status is consulted; managed
     * ones are ok and compliant, or warning and not compliant, depending on isAdminEnabled.
     */
    private int kioskIconColor() {
        if (!MdmApplication.isManaged()) {
            return DrawableRes.statusInactive;
        } else if (MdmApplication.isAdminEnabled()) {
            return DrawableRes.statusOk;
        } else {
            return DrawableRes.statusWarning;
        }
    }

    private int kioskTextId() {
        if (!MdmApplication.isManaged()) {
            return ResourceIds.standard;
        } else if (MdmApplication.isAdminEnabled()) {
            return ResourceIds.compliant;
        } else {
            return ResourceIds.notCompliant;
        }
    }

    @Override
    protected void fillProperties(Properties properties) {
        // Loaded once and reused for the three id rows below.
        Session session = security.loadCredentials();

        // The compliance check runs on every call, and ViolationViews maps its status string to a
        // text resource.
        String status = complianceChecker.checkCompliance().getStatus();

        properties.addProperty(ResourceIds.labelComplianceStatus, ViolationViews.getStatusTextResource(status))
                .withIntent(new Intent(context, ComplianceActivity.class));

        properties.addProperty(ResourceIds.labelEnrollmentId, session.getEnrollmentUuid());
        properties.addProperty(ResourceIds.labelDeviceId, session.getDeviceUuid());
        properties.addProperty(ResourceIds.labelUserId, session.getUserUuid());

        properties.addProperty(ResourceIds.labelCompliance, complianceTextId())
                .withImage(complianceIconColor());

        properties.addProperty(ResourceIds.labelSecurity, securityTextId())
                .withImage(securityIconColor());

        properties.addProperty(ResourceIds.labelKiosk, kioskTextId())
                .withImage(kioskIconColor());

        // The license row uses the Alt helpers and the MDM permission row below uses the plain
        // ones; swapping them would mislabel both rows.
        properties.addProperty(ResourceIds.labelLicense, mdmTextIdAlt())
                .withImage(mdmIconColorAlt());

        properties.addProperty(ResourceIds.labelMdmPermission, mdmTextId())
                .withImage(mdmIconColor());
    }
}
