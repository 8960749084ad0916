/*
 * Provides the shared lifecycle for a policy service: it decides from the device state whether the
 * policy is active, drives enable or disable, and builds compliance violations. Each public entry
 * point wraps its listener in a ConfigurationCallback bound to this service and policyStateDao.
 * The private enable and disable then run under mPolicyStateLock and call the subclass's doEnable
 * or doDisable. The PolicyState is loaded lazily from the DAO into mPolicyState and written back
 * by resetState. getViolationBuilder walks an ordered chain of checks. checkCompliance stores each
 * fresh violation in a timed cache that getViolation reads.
 */
package com.misalia.relution.model.policies;

import cache.TimedCache;

import app.dao.PolicyStateDao;
import app.database.AppDatabase;
import app.auth.SecurityStorage;
import app.res.ResourceIds;

import logging.Logger2;

import android.content.Context;
import android.util.Log;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;
import com.misalia.relution.receiver.DataStateReceiver;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Base implementation of {@link PolicyService}.
 */
public abstract class AbstractPolicyService implements PolicyService {

    private static final String NO_DEVICE_ADMIN = "Device administrator required, not a device admin";
    static final String NO_SYSTEM_ADMIN = "System administrator required, not a system admin";

    private static final String REASON_RESOLVED_DISABLED = "The policy has been disabled.";

    protected final SecurityStorage sessionHolder;

    protected final AppDatabase appDatabase;

    private final PolicyStateDao policyStateDao;

    /**
     * Cached state, guarded by mPolicyStateLock. Null means the next getState reloads it from the
     * DAO.
     */
    private PolicyState mPolicyState;

    /**
     * Package-private so that other classes in this package can synchronize on the same lock.
     */
    final Object mPolicyStateLock = new Object();

    /**
     * Holds the latest Violation. checkCompliance writes to it and getViolation reads from it.
     */
    private final TimedCache violationTimeCache = new TimedCache();



    /**
     * setTargetStatus returns the previous status. The run is skipped only when the previous
     * status already equals "DISABLED", isForceRequired("DISABLED") is true and force is false.
     * Any Throwable from doDisable goes to callback.failure instead of propagating. A true result
     * only means doDisable returned without throwing.
     */
    private boolean disable(ConfigurationCallback callback, boolean force) {
        synchronized (mPolicyStateLock) {
            final String previousStatus = callback.setTargetStatus("DISABLED");
            if (isForceRequired(previousStatus, "DISABLED") && !force) {
                log(Log.INFO, "Policy already disabled, cancelled.");
                callback.completed();
                return false;
            }
            try {
                log(Log.INFO, "Disabling policy…");
                doDisable(callback);
                return true;
            }
            catch (Throwable t) {
                callback.failure(t);
                return false;
            }
        }
    }

    /**
     * The target status is recorded before the admin checks, so it stays "ENABLED" even when the
     * run aborts. The device-admin check comes before the system-admin check, so a device lacking
     * both reports NO_DEVICE_ADMIN.
     */
    private boolean enable(ConfigurationCallback callback, boolean force) {
        synchronized (mPolicyStateLock) {
            final String previousStatus = callback.setTargetStatus("ENABLED");
            if (isDeviceAdminRequired() && !MdmApplication.hasDeviceAdmin()) {
                callback.aborted(NO_DEVICE_ADMIN);
                return false;
            }
            if (isSystemAdminRequired() && !MdmApplication.isEnterpriseReady()) {
                callback.aborted(NO_SYSTEM_ADMIN);
                return false;
            }
            if (isForceRequired(previousStatus, "ENABLED") && !force) {
                log(Log.INFO, "Policy already enabled, cancelled.");
                callback.completed();
                return false;
            }
            try {
                log(Log.INFO, "Enabling policy…");
                doEnable(callback);
                return true;
            }
            catch (Throwable t) {
                callback.failure(t);
                return false;
            }
        }
    }

    private boolean onDeviceStateChanged(ConfigurationCallback callback, int state, boolean force) {
        // Active maps to enable and inactive to disable, so the same entry point serves both
        // directions.
        return isActive(state) ? enable(callback, force) : disable(callback, force);
    }

    /**
     * Reads the current device state from DataStateReceiver. On a false result it recomputes
     * compliance so that the cached violation reflects the unchanged policy.
     */
    protected boolean apply(ConfigurationCallback callback, boolean force) {
        final int state = DataStateReceiver.getDeviceState();
        final boolean success = onDeviceStateChanged(callback, state, force);
        if (! success) checkCompliance();
        return success;
    }

    /**
     * canResolveViolation runs checkCompliance. doEnforce runs only for "VIOLATED" or "PENDING";
     * any other status completes the callback at once.
     */
    protected void enforce(ConfigurationCallback callback, Context context) {
        if (canResolveViolation()) {
            doEnforce(callback, context);
        } else {
            callback.completed();
        }
    }



    /**
     * @param status the previous policy status
     * @param newState the requested target status
     * @return true if the status already equals the requested one and {@link #isForceRequired(String)} holds for it
     */
    private boolean isForceRequired(String status, String newState) {
        return Objects.equals(status, newState) && isForceRequired(newState);
    }

    /**
     * Returns false by default, so the already-in-target short cut in enable and disable never
     * fires unless a subclass overrides this.
     */
    boolean isForceRequired(String targetState) {
        return false;
    }



    @Override
    public boolean isRestrictedToRoaming() {
        return false;
    }

    @Override
    public boolean isAllowedOnWifi() {
        return false;
    }


    protected boolean isSystemAdminRequired() {
        return false;
    }

    /**
     * By default a device admin is required exactly when a system admin is.
     */
    protected boolean isDeviceAdminRequired() {
        return isSystemAdminRequired();
    }

    AbstractPolicyService(SecurityStorage sessionHolder, AppDatabase appDatabase) {
        this.sessionHolder = sessionHolder;
        this.appDatabase = appDatabase;
        // The DAO is fetched once here and reused for every callback and state load.
        policyStateDao = this.appDatabase.getPolicyStateDao();
    }

    private String getTargetStatus(int state) {
        return isActive(state)
                ? "ENABLED"
                : "DISABLED";
    }

    @Override
    public boolean isActive() {
        return isActive(DataStateReceiver.getDeviceState());
    }

    /**
     * With both roaming flags false, every state reduces to isEnabled(). Example with
     * isRestrictedToRoaming true and isAllowedOnWifi true: state 3 gives isEnabled(), state 4
     * gives false, and any other state gives false. With isAllowedOnWifi false, state 4 gives
     * isEnabled().
     */
    @Override
    public boolean isActive(int state) {
        // device states as reported by DataStateReceiver
        if (state == 3) {
            return isEnabled();
        }
        if (state == 4) {
            return isEnabled() && (!isRestrictedToRoaming() || !isAllowedOnWifi());
        }
        return isEnabled() && !isRestrictedToRoaming();
    }

    /**
     * Persists the cached state and then drops it, so the next getState reloads from the DAO.
     */
    @Override
    public void resetState() {
        synchronized (mPolicyStateLock) {
            if (mPolicyState != null) {
                log(Log.DEBUG, "State reset");
                policyStateDao.updatePolicyState(mPolicyState);
                mPolicyState = null;
            }
        }
    }

    /**
     * When the DAO has no row, a new PolicyState is created and cached. It is not written here;
     * resetState writes it.
     */
    @Override
    public PolicyState getState() {
        synchronized (mPolicyStateLock) {
            if (mPolicyState == null) {
                PolicyState policyState = policyStateDao.findByPolicyService(this);
                if (policyState == null) {
                    policyState = new PolicyState(this);
                }
                mPolicyState = policyState;
                log(Log.DEBUG, "Initialized state in status %s", policyState.getStatus());
            }
            return mPolicyState;
        }
    }

    @Override
    public boolean willTransition(int state) {
        // True when the stored status differs from the status the given device state would target.
        // Example: stored "ENABLED" and inactive state gives target "DISABLED", so the result is
        // true.
        return !Objects.equals(getState().getStatus(), getTargetStatus(state));
    }

    @Override
    public boolean onDeviceStateChanged(int state, ConfigurationCallback.PolicyListener listener) {
        // The listener may be null, as the overload below shows.
        return onDeviceStateChanged(new ConfigurationCallback(this, policyStateDao, listener), state, false);
    }

    @Override
    public boolean onDeviceStateChanged(int state) {
        return onDeviceStateChanged(state, null);
    }

    @Override
    public boolean apply(ConfigurationCallback.PolicyListener listener) {
        return apply(listener, false);
    }

    @Override
    public boolean apply(ConfigurationCallback.PolicyListener listener, boolean force) {
        Logger2.debug("Apply configuration %s (force = %s)", this, force);
        return apply(new ConfigurationCallback(this, policyStateDao, listener), force);
    }

    @Override
    public void enforce(ConfigurationCallback.PolicyListener listener, Context context) {
        Logger2.debug("Enforce configuration %s", this);
        enforce(new ConfigurationCallback(this, policyStateDao, listener), context);
    }

    @Override
    public boolean disable(ConfigurationCallback.PolicyListener listener) {
        return disable(listener, false);
    }

    @Override
    public boolean disable(ConfigurationCallback.PolicyListener listener, boolean force) {
        Logger2.debug("Disable configuration %s (force = %s)", this, force);
        final boolean success = disable(new ConfigurationCallback(this, policyStateDao, listener), force);
        if (! success) checkCompliance();
        return success;
    }

    protected void addProperties(Context context, PolicyProperties properties) {

    }

    @Override
    public boolean canResolveViolation() {
        // Returns false for incompatible policies without computing compliance.
        if (!isCompatible()) return false;
        final String status = checkCompliance();
        switch (status) {
            case "VIOLATED":
            case "PENDING":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isCompatible() {
        return true;
    }

    @Override
    public int getCompatibilityLevel() {
        return isCompatible()
                ? 2
                : 0;
    }

    @Override
    public String checkCompliance() {
        // Always builds a fresh violation and refreshes the cache, unlike getViolation.
        final Violation violation = getViolationBuilder().create();
        violationTimeCache.put(violation);
        return violation.getStatus();
    }

    @Override
    public Violation getViolation() {
        // Asks the cache for a value with a one-second limit and supplies a lambda that builds a
        // fresh violation.
        return (Violation) violationTimeCache.get(1, TimeUnit.SECONDS, () -> getViolationBuilder().create());
    }

    /**
     * The first matching check wins, so the order sets priority. Example: an enrolled, compatible,
     * active policy whose target is "DISABLED" is resolved as disabled even if the device admin is
     * missing. getState runs first, so the state is loaded even for an unenrolled device. Only
     * when every check passes does the subclass's checkCompliance(builder) run.
     */
    @Override
    public ViolationBuilder getViolationBuilder() {
        final ViolationBuilder builder = new ViolationBuilder(this, appDatabase);
        final PolicyState policyState = getState();
        if (!sessionHolder.loadCredentials().isEnrolled()) {
            builder.setInactive("The device is currently not enrolled.");

        } else if (getCompatibilityLevel() == 0) {
            createViolationNotCompatible(builder);

        } else if (isSystemAdminRequired() && !MdmApplication.isManaged()) {
            builder.setNotCompatible();

        } else if (!isActive()) {
            createViolationInactive(builder);

        } else if (policyState.isTargetStatus("DISABLED")) {
            resolveViolation(builder, REASON_RESOLVED_DISABLED);

        } else if (isDeviceAdminRequired() && !MdmApplication.hasDeviceAdmin()) {
            builder.setNoDeviceAdmin(false);

        } else if (isSystemAdminRequired() && !MdmApplication.isEnterpriseReady()) {
            createViolationNoSystemAdmin(builder);

        } else if (policyState.isStatus("DISABLED")) {
            createViolationStatusDisabled(builder, policyState);

        } else {
            checkCompliance(builder);
        }
        return builder;
    }

    protected void createViolationInactive(ViolationBuilder builder) {
        builder.setInactive("The configuration is disabled or inactive in the current device state.");
    }

    void createViolationNoSystemAdmin(ViolationBuilder builder) {
        builder.setNoSystemAdmin(false);
    }

    protected void createViolationNotCompatible(ViolationBuilder builder) {
        builder.setNotCompatible();
    }

    /**
     * By default a stored "DISABLED" status resolves the violation with the same reason as a
     * disabled target. Subclasses can override this.
     */
    protected void createViolationStatusDisabled(ViolationBuilder builder, PolicyState policyState) {
        resolveViolation(builder, REASON_RESOLVED_DISABLED);
    }

    protected void resolveViolation(ViolationBuilder builder, String reason) {
        builder.resolve(reason);
    }

    @Override
    public int getNoticeResource() {
        return ResourceIds.policyNotCompatible;
    }

    @Override
    public int getNotCompatibleResource() {
        return ResourceIds.policyNotCompatible;
    }

    @Override
    public int getNotActiveResource() {
        return ResourceIds.policyNotActive;
    }

    protected final String getName(Object... args) {
        return getString(getNameResId(), args);
    }

    /**
     * A resource id of 0 falls back to the class's simple name.
     */
    protected String getString(int resourceId, Object... args) {
        if (resourceId != 0) {
            return MdmApplication.getInstance().getString(resourceId, args);
        }
        return getClass().getSimpleName();
    }

    /**
     * Creates an empty property set and lets the addProperties hook fill it; the base hook adds
     * nothing.
     */
    @Override
    public PolicyProperties getProperties(Context context) {
        final PolicyProperties properties = new PolicyProperties(context);
        addProperties(context, properties);
        return properties;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{enabled = " + isEnabled() + "}";
    }

    protected void log(int priority, String template, Object... args) {
        // The thread id is printed as zero-padded hex with at least four digits, so thread 26
        // shows as "001a". The template is formatted before it reaches Logger2.
        Logger2.write(priority, "%1$s @ %2$04x: %3$s", this, Thread.currentThread().getId(), String.format(template, args));
    }

    protected void log(int priority, Throwable t) {
        Logger2.log(priority, t, "%1$s @ %2$04x", this, Thread.currentThread().getId());
    }
}
