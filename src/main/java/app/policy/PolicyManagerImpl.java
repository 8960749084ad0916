/*
 * Keeps the device's current DevicePolicy and derives its compliance from it. The policy is stored
 * as JSON in shared preferences and falls back to a bundled raw resource; its configurations are
 * started, disabled and judged through the PolicyController, alongside a static list of built-in
 * services. A new policy arrives through applyPolicyTask, which disables the old one, swaps and
 * saves the new one, restarts policies, posts a change event, sends the executed policy and
 * rechecks compliance. Each real compliance change updates a kiosk badge, the violation history
 * and managed-app blocking. stateLock guards policy swaps and the service cache, while
 * currentPolicy is volatile for readers outside the lock.
 */
package app.policy;

import app.action2.CallbackTaskFactory;
import app.action2.ConfigProvider;
import app.action3.AppIdentifier;
import app.action3.AppScheduler;
import app.action3.Entity2;
import org.greenrobot.eventbus.EventBus;
import app.codec.RelutionRequestFactory;
import app.compliance.ExecutedPolicySendTask;
import app.compliance.PolicyFetchTask;
import app.compliance.RestrictionManager;
import app.database.AppDatabase;
import app.events.AppEvent;
import app.events.PolicyEvent;
import app.events.PolicyEventFactory;
import app.kiosk.KioskBadge;
import app.kiosk.KioskBadgeHolder;
import logging.Logger2;
import app.mdm.policy.ComplianceStates;
import app.packages.Callbacks;
import app.res.ColorRes;
import app.res.RawRes;
import app.sse.EventTracker;
import app.auth.SecurityStorage;
import app.util.MapUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.policies.AbstractPolicyService;
import com.misalia.relution.model.policies.AppComplianceConfiguration;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.relution.model.policies.ComplianceState;
import com.misalia.relution.model.policies.ConfigurationCallback;
import com.misalia.relution.model.policies.DeviceAdminConfigurationService;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.GcmServiceConfigurationService;
import com.misalia.relution.model.policies.KioskConfiguration;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.policies.PolicyService;
import com.misalia.relution.model.policies.RestrictionsConfiguration;
import com.misalia.relution.model.policies.RestrictionsConfigurationService;
import com.misalia.relution.model.policies.RootDetectionConfigurationService;
import com.misalia.relution.model.policies.SafeModeConfigurationService;
import com.misalia.relution.model.policies.WifiConfiguration;
import com.misalia.relution.model.policies.WifiConfigurationService;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.receiver.DataStateReceiver;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.relution.ui.activities.ComplianceActivity;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PolicyManagerImpl implements DeviceManager {
    private final Context context;
    /**
     * Held while currentPolicy is swapped in applyPolicyTask and read in checkCompliance,
     * setKioskMode and setStatus, while serviceCache is built, and around the preference write in
     * savePolicy.
     */
    private final Object stateLock;
    private final CallbackTaskFactory taskFactory;
    private final SettingsStore settingsStore;
    private final AppScheduler scheduler;
    private final SecurityStorage session;
    private final RequestQueue requestQueue;
    private final TaskScheduler executorQueue;
    /**
     * Supplies the PolicyService for each configuration and starts, disables, updates and judges
     * whole policies; most policy work in this class is delegated to it.
     */
    private final PolicyController serviceFactory;
    /**
     * Runs PolicyFetchTask instances from enqueueTask, while executorQueue runs
     * ExecutedPolicySendTask instances from sendExecutedPolicy.
     */
    private final TaskScheduler checkQueue;
    private final KioskBadgeHolder notifier;
    private final DeviceStateUseCase reporter;
    private final RelutionRequestFactory deviceInfo;
    private final Gson gson;
    private final ViolationHistory complianceHistory;
    private final NetworkManager networkMonitor;
    private final ConfigProvider complianceActions;
    /**
     * Static and shared by every instance: the constructor appends the root detection, device admin
     * and push services, and the safe-mode service when the database reports safe mode, so building
     * a second instance would add them again.
     */
    public static final List policyServices;
    /**
     * Holds the last status written to the history, read from default shared preferences so that a
     * restart does not log an unchanged status again. A null value selects the "initialized"
     * wording in recordComplianceChange.
     */
    private String lastComplianceStatus;
    /**
     * Caches the result of the last compliance check. It is null until the first check and again
     * after clearComplianceState.
     */
    private ComplianceState complianceState;
    private int deviceState;
    private volatile DevicePolicy currentPolicy;
    /**
     * Maps a UUID to its PolicyService. It is built lazily under stateLock by
     * getPolicyServiceByName and set to null in applyPolicy whenever the policy is replaced.
     */
    private Map serviceCache;

    public PolicyManagerImpl(Context context, Gson gson, SecurityStorage session, RequestQueue requestQueue, KioskBadgeHolder notifier, SettingsStore settingsStore, CallbackTaskFactory taskFactory, DeviceStateUseCase reporter, ViolationHistory complianceHistory, PolicyController serviceFactory, RootDetectionConfigurationService rootDetectionService, DeviceAdminConfigurationService deviceAdminService, GcmServiceConfigurationService gcmService, TaskScheduler executorQueue, TaskScheduler checkQueue, NetworkManager networkMonitor, AppScheduler scheduler, RelutionRequestFactory deviceInfo, AppDatabase database, SafeModeConfigurationService safeModeService, ConfigProvider complianceActions) {
        stateLock = new Object();
        // -1 means no device state has been applied yet; getInstance() sees it through
        // getDeviceState() and calls reloadConfig(), and applyPolicy resets it to -1 before restarting
        // policies.
        deviceState = -1;
        this.context = context;
        this.gson = gson;
        this.session = session;
        this.requestQueue = requestQueue;
        this.notifier = notifier;
        this.settingsStore = settingsStore;
        this.taskFactory = taskFactory;
        this.reporter = reporter;
        this.complianceHistory = complianceHistory;
        this.serviceFactory = serviceFactory;
        this.executorQueue = executorQueue;
        this.checkQueue = checkQueue;
        this.networkMonitor = networkMonitor;
        this.scheduler = scheduler;
        this.deviceInfo = deviceInfo;
        this.complianceActions = complianceActions;
        // When no JSON is stored, this loads the bundled local policy, which is null if that
        // resource cannot be read, so currentPolicy may start as null.
        currentPolicy = loadStoredPolicy();
        Logger2.debug("Applied policy: %s", currentPolicy);
        lastComplianceStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("com.misalia.relution.managers.PolicyManager.mHistoryComplianceStatus", null);
        policyServices.add(rootDetectionService);
        policyServices.add(deviceAdminService);
        policyServices.add(gcmService);
        boolean safeModeEnabled = database.isSafeModeEnabled();
        if (safeModeEnabled) {
            policyServices.add(safeModeService);
        }
    }

    /**
     * Built-in services are inserted first, so in buildServiceMap a policy configuration with the
     * same UUID overwrites the built-in entry.
     */
    private void putServicesByUuid(Map map) {
        for (PolicyService service : (List<PolicyService>) policyServices) {
            map.put(service.getUuid(), service);
        }
    }

    private void collectEnabledUuids(Set set) {
        for (PolicyService service : (List<PolicyService>) policyServices) {
            if (service.isEnabled()) {
                set.add(service.getUuid());
            }
        }
    }

    /**
     * Null entries are skipped. Whether a configuration counts as enabled is decided by the
     * controller, not by the entity.
     */
    private void addEnabledConfigurationUuid(Set set, Entity2 entity) {
        if (entity == null) {
            return;
        }
        if (serviceFactory.isEnabled(entity)) {
            set.add(entity.getUuid());
        }
    }

    private void applyAllServices() {
        for (PolicyService service : (List<PolicyService>) policyServices) {
            service.apply(null);
        }
    }

    /**
     * Sizes the map as built-ins plus configurations. For example, 3 built-ins and 5
     * configurations give a capacity of 8; configurations later rejected by isAllowed only leave
     * spare room.
     */
    private int countServices(DevicePolicy policy) {
        int base = policyServices.size();
        if (policy == null) return base;
        return policy.getConfigurations().asList().size() + base;
    }

    /**
     * Only enabled built-in services contribute violations, and checkCompliance calls this only
     * for enrolled sessions.
     */
    private void collectViolations(ComplianceState state) {
        for (PolicyService service : (List<PolicyService>) policyServices) {
            if (service.isEnabled()) {
                state.update(service.getViolation());
            }
        }
    }

    /**
     * Chooses the event from which sides are null: null to P gives added, P to Q gives updated and
     * P to null gives removed. When both are null it returns null, and applyPolicy then posts
     * nothing.
     */
    private PolicyEvent createPolicyChangeEvent(DevicePolicy oldPolicy, DevicePolicy newPolicy) {
        if (oldPolicy == null && newPolicy != null) return PolicyEventFactory.createAdded(newPolicy);
        if (oldPolicy != null && newPolicy != null) return PolicyEventFactory.createUpdated(oldPolicy, newPolicy);
        if (oldPolicy != null) return PolicyEventFactory.createRemoved(oldPolicy);
        return null;
    }

    private Map buildServiceMap(DevicePolicy policy) {
        int capacity = countServices(policy);
        Map map = MapUtils.newHashMapWithCapacity(capacity);
        putServicesByUuid(map);
        if (policy != null) {
            addPolicyServices(map, policy);
        }
        return map;
    }

    /**
     * Any status other than VIOLATED or PENDING, including null, gets the compliant colour.
     */
    private int getStatusColor(ComplianceState state) {
        String status = state.getStatus();
        if (Objects.equals(status, "VIOLATED")) return ContextCompat.getColor(context, ColorRes.VIOLATED);
        if (Objects.equals(status, "PENDING")) return ContextCompat.getColor(context, ColorRes.PENDING);
        return ContextCompat.getColor(context, ColorRes.COMPLIANT);
    }

    /**
     * Lazily runs a full compliance check on first use; clearComplianceState() sets the cache back to null
     * so the next call checks again.
     */
    private ComplianceState getComplianceState() {
        if (complianceState == null) {
            ComplianceState state = checkCompliance();
            complianceState = state;
            return state;
        }
        return complianceState;
    }

    /**
     * The badge count is the state's count only when its status ranks at least PENDING according
     * to ComplianceStates; otherwise it is 0.
     */
    private int getPendingCount(ComplianceState state) {
        String status = state.getStatus();
        boolean atLeast = ComplianceStates.isAtLeast(status, "PENDING");
        if (atLeast) return state.getCount();
        return 0;
    }

    /**
     * Synchronized so that two callers cannot both see device state -1 and both run reloadConfig().
     */
    public static synchronized DeviceManager getInstance() {
        DeviceManager manager = MdmApplication.getInstance().getDatabase().getDeviceManager();
        int deviceState = manager.getDeviceState();
        if (deviceState == -1) manager.reloadConfig();
        return manager;
    }

    /**
     * Policy data lives in this named preference file, while the history status is kept in default
     * shared preferences; resetPolicies and savePolicy touch only this file.
     */
    private SharedPreferences getPolicyPreferences() {
        SharedPreferences prefs = context.getSharedPreferences("com.misalia.relution.managers.PolicyManager", 0);
        return prefs;
    }

    /**
     * With the MDM block setting off, the compliance actions go to
     * RestrictionManager.resolveCompliance. With it on, the action created for the current status
     * is applied to all apps.
     */
    private void enforceManagedAppBlocking(ComplianceState state) {
        boolean blockEnabled = settingsStore.getMdm().isBlockManagedAppsWhileNoncompliant();
        if (!blockEnabled) {
            RestrictionManager.resolveCompliance(complianceActions);
            return;
        }
        String statusUuid = state.getStatus();
        complianceActions.create(statusUuid).applyToAllApps();
    }

    private DevicePolicy loadStoredPolicy() {
        String json = getPolicyPreferences().getString("com.misalia.relution.managers.PolicyManager.mPolicy", null);
        boolean empty = TextUtils.isEmpty(json);
        if (empty) return loadLocalPolicy();
        return gson.fromJson(json, DevicePolicy.class);
    }

    /**
     * Prefixes each message with this manager's string form and the thread id as at least four hex
     * digits. For example, thread id 26 prints as 001a.
     */
    private void logWithThread(int level, String format, Object... args) {
        Thread currentThread = Thread.currentThread();
        String message = String.format(format, args);
        Object[] params = new Object[]{this, currentThread.getId(), message};
        Logger2.log(level, "%1$s @ %2$04x: %3$s", params);
    }

    private void removeMatchingConfigurations(DevicePolicy policy) {
        for (Entity2 active : currentPolicy.getConfigurations()) {
            for (Entity2 candidate : policy.getConfigurations()) {
                boolean same = serviceFactory.hasSameOwner(candidate, active);
                if (same) {
                    currentPolicy.getConfigurations().remove(candidate);
                }
            }
        }
    }

    /**
     * The editor is obtained outside the lock, but the put or remove and the apply happen inside
     * it. A null policy removes the key, so a later loadStoredPolicy falls back to the local
     * policy.
     */
    private void savePolicy(DevicePolicy policy) {
        SharedPreferences.Editor editor = getPolicyPreferences().edit();
        synchronized (stateLock) {
            if (policy != null) editor.putString("com.misalia.relution.managers.PolicyManager.mPolicy", gson.toJson(policy));
            else editor.remove("com.misalia.relution.managers.PolicyManager.mPolicy");
            editor.apply();
        }
    }

    /**
     * Returns true only when a send task was enqueued, and every false path reports failure to the
     * listener.
     */
    private boolean sendExecutedPolicy(boolean force, BackgroundTask.TaskListener listener) {
        Session session = this.session.loadCredentials();
        DevicePolicy policy = currentPolicy;
        // The bundled local policy is reported as no policy
        boolean fallback = policy != null && !Objects.equals(policy.getUuid(), "LOCAL-POLICY-UUID");
        if (!fallback) policy = null;
        // If the tracked send event lies within the last 4 hours and force is false, nothing is
        // sent. Forced calls ignore the window.
        boolean recentlySent = EventTracker.isWithin("com.misalia.relution.services.History.TASK_SEND_EXECUTED_POLICY", 4, TimeUnit.HOURS);
        boolean shouldSkip = recentlySent && !force;
        if (shouldSkip) {
            Logger2.info("Executed policy last sent less than 4 hours ago, no need to update.");
            Callbacks.notifyFailure(listener);
            return false;
        }
        Logger2.info("Send executed policy to server");
        // Any pending timed send is cancelled as soon as the send goes ahead, even if the
        // enrollment or network check below then fails.
        TimerScheduler.cancelExecutedPolicySend();
        boolean hasEnrollment = session.hasEnrollment();
        if (!hasEnrollment) {
            Logger2.warn("Session is not enrolled, aborted.");
            Callbacks.notifyFailure(listener);
            return false;
        }
        boolean isOnline = networkMonitor.isOnline();
        if (!isOnline) {
            Logger2.info("Device is offline, cannot send executed policy.");
            reporter.report("EXECUTED_POLICY_SENDER");
            Callbacks.notifyFailure(listener);
            return false;
        }
        ExecutedPolicySendTask task = new ExecutedPolicySendTask(requestQueue, reporter, policy, listener, networkMonitor, deviceInfo);
        executorQueue.enqueue(task);
        return true;
    }

    /**
     * States equal to the cached one are ignored, so the badge, history and app blocking react
     * only to real changes. The cache is replaced first, so getComplianceState returns the new
     * state from here on.
     */
    private void updateComplianceState(ComplianceState newState) {
        boolean changed = !Objects.equals(newState, complianceState);
        if (!changed) return;
        complianceState = newState;
        notifyComplianceChanged(newState);
        recordComplianceChange(newState);
        enforceManagedAppBlocking(newState);
        AppEvent.postNotice(null);
    }

    /**
     * Adds a history entry only when the status string differs from the last recorded one. For
     * example, going from PENDING to VIOLATED yields "Compliance state changed from PENDING to
     * VIOLATED". When nothing was recorded before, the format uses only %2$s: "Compliance state
     * initialized to VIOLATED".
     */
    private void recordComplianceChange(ComplianceState state) {
        String newStatus = state.getStatus();
        boolean same = Objects.equals(newStatus, lastComplianceStatus);
        if (same) return;
        String prev = lastComplianceStatus;
        String msg = prev != null ? "Compliance state changed from %1$s to %2$s" : "Compliance state initialized to %2$s";
        String oldStatus = lastComplianceStatus;
        state.setDescription(msg, oldStatus, newStatus);
        complianceHistory.add(newStatus, state);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putString("com.misalia.relution.managers.PolicyManager.mHistoryComplianceStatus", newStatus);
        lastComplianceStatus = newStatus;
        e.apply();
    }

    /**
     * The badge is keyed by ComplianceActivity's full name and carries the pending count and
     * status colour.
     */
    private void notifyComplianceChanged(ComplianceState state) {
        int pendingCount = getPendingCount(state);
        int color = getStatusColor(state);
        AppIdentifier identifier = new AppIdentifier(context, ComplianceActivity.class);
        String fullName = identifier.getFullName();
        KioskBadge badge = new KioskBadge(fullName, pendingCount, color);
        notifier.updateBadge(badge);
    }

    /**
     * Caller applyPolicyTask holds stateLock. A null policy is replaced by the bundled local one.
     * The steps are: cancel the scheduled check, disable the old policy, build the event against
     * the previous policy, swap, save, restart, post the event, force the send and recheck
     * compliance.
     */
    private void applyPolicy(DevicePolicy policy, BackgroundTask.TaskListener listener) {
        TimerScheduler.cancelComplianceCheck();
        DevicePolicy effective = policy == null ? loadLocalPolicy() : policy;
        DevicePolicy existing = currentPolicy;
        // Disabling must happen before the swap because disableCurrentPolicy acts on
        // currentPolicy, which still refers to the old policy here.
        if (existing != null) disablePolicy(effective, null);
        DevicePolicy previous = currentPolicy;
        PolicyEvent event = createPolicyChangeEvent(previous, effective);
        Logger2.info("Update policy %s to %s", currentPolicy, effective);
        logPolicyChange(currentPolicy, effective);
        // Dropping the cache makes the next getPolicyServiceByName rebuild the map from the new
        // policy's configurations.
        serviceCache = null;
        currentPolicy = effective;
        // The argument is saved rather than effective. A null argument therefore removes the
        // stored JSON, and the local policy is reloaded from resources on the next construction.
        savePolicy(policy);
        boolean hasCurrent = currentPolicy != null;
        if (hasCurrent) {
            // Resetting to -1 makes the next setStatus treat any device state as a change, and
            // lets getInstance trigger reloadConfig.
            deviceState = -1;
            startPolicies(true, null);
        }
        if (event != null) EventBus.getDefault().post(event);
        sendExecutedPolicy(true, listener);
        // The returned state is not used here; the call refreshes the cached state and reschedules
        // the next check.
        checkCompliance();
    }

    private void notifyDeviceStateChanged(int state) {
        for (PolicyService service : (List<PolicyService>) policyServices) {
            service.onDeviceStateChanged(state);
        }
    }

    /**
     * Only configurations the controller allows get a map entry; the others fall through to any
     * built-in with the same UUID or to no entry.
     */
    private void addPolicyServices(Map map, DevicePolicy policy) {
        for (Entity2 configuration : policy.getConfigurations()) {
            boolean allowed = serviceFactory.isAllowed(configuration);
            if (allowed) {
                PolicyService service = serviceFactory.getPolicyService(configuration);
                map.put(configuration.getUuid(), service);
            }
        }
    }

    /**
     * Equal policies log nothing. A null or default old policy logs the new one as applied, and a
     * null or default new policy logs the old one as removed. Otherwise a matching UUID logs a
     * version update and a different UUID logs a change of policy.
     */
    private void logPolicyChange(DevicePolicy oldPolicy, DevicePolicy newPolicy) {
        if (Objects.equals(oldPolicy, newPolicy)) return;
        boolean oldValid = oldPolicy != null && !oldPolicy.isDefault();
        if (!oldValid) {
            logPolicyEvent("Policy \"%1$s\" (v%2$s) was applied", newPolicy);
            return;
        }
        boolean newValid = newPolicy != null && !newPolicy.isDefault();
        if (!newValid) {
            logPolicyEvent("Policy \"%1$s\" (v%2$s) was removed", oldPolicy);
            return;
        }
        String oldId = oldPolicy.getUuid();
        String newId = newPolicy.getUuid();
        boolean sameId = Objects.equals(oldId, newId);
        if (sameId) {
            // This format skips %3$s, so only the old names, the old versions and the new versions
            // appear.
            logPolicyUpdate("Policy \"%1$s\" was updated from v%2$s to v%4$s", oldPolicy, newPolicy);
        } else {
            logPolicyUpdate("Policy was changed from \"%1$s\" (v%2$s) to \"%3$s\" (v%4$s)", oldPolicy, newPolicy);
        }
    }

    private void logPolicyEvent(String format, DevicePolicy policy) {
        Object[] args = new Object[]{policy.getNames(), policy.getVersions()};
        complianceHistory.addInfo(format, args);
    }

    private void logPolicyUpdate(String format, DevicePolicy oldPolicy, DevicePolicy newPolicy) {
        Object[] args = new Object[]{oldPolicy.getNames(), oldPolicy.getVersions(), newPolicy.getNames(), newPolicy.getVersions()};
        complianceHistory.addInfo(format, args);
    }

    public void startPolicies(boolean force, ConfigurationCallback.PolicyListener listener) {
        logWithThread(4, "Applying…");
        serviceFactory.updatePolicy(currentPolicy, force, listener);
    }

    /**
     * Reads currentPolicy without a null check, so callers must make sure a policy is set, as
     * checkCompliance does under stateLock.
     */
    public void updateFromConfigurations(ComplianceState state) {
        for (Entity2 configuration : currentPolicy.getConfigurations()) {
            boolean enabled = serviceFactory.isEnabled(configuration);
            if (enabled) {
                state.update(serviceFactory.findViolation(configuration));
            }
        }
    }

    /**
     * Always passes true as skipStatus when disabling the current policy.
     */
    public void disablePolicy(DevicePolicy policy, ConfigurationCallback.PolicyListener listener) {
        if (policy != null) removeMatchingConfigurations(policy);
        disableCurrentPolicy(true, listener);
    }

    public void disableCurrentPolicy(boolean skipStatus, ConfigurationCallback.PolicyListener listener) {
        logWithThread(4, "Disabling…");
        serviceFactory.setPolicyEnabled(currentPolicy, skipStatus, listener);
    }

    /**
     * The resource id comes from the policy preferences and defaults to RawRes.DEFAULT_POLICY. The
     * reader and stream are closed on both paths, with close failures added as suppressed
     * exceptions. A missing resource or an IO error is logged and yields null, while other
     * exceptions, such as a JSON parse error, propagate.
     */
    public DevicePolicy loadLocalPolicy() {
        int resourceId = getPolicyPreferences().getInt("com.misalia.relution.managers.PolicyMaanger.mLocalPolicyId", RawRes.DEFAULT_POLICY);
        DevicePolicy policy = null;
        try {
            Resources resources = context.getResources();
            InputStream stream = resources.openRawResource(resourceId);
            try {
                InputStreamReader reader = new InputStreamReader(stream);
                try {
                    policy = gson.fromJson(reader, DevicePolicy.class);
                } catch (Throwable throwable) {
                    try {
                        reader.close();
                    } catch (Throwable throwable1) {
                        throwable.addSuppressed(throwable1);
                    }
                    throw throwable;
                }
                reader.close();
            } catch (Throwable throwable) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable throwable1) {
                        throwable.addSuppressed(throwable1);
                    }
                }
                throw throwable;
            }
            if (stream != null) stream.close();
        } catch (Resources.NotFoundException | IOException throwable2) {
            Logger2.logException(throwable2);
            return null;
        }
        return policy;
    }

    public void updateDeviceState(int state, ConfigurationCallback.PolicyListener listener) {
        logWithThread(4, "Update device state…");
        serviceFactory.applyPolicy(currentPolicy, state, listener);
    }

    /**
     * Only the stored JSON is removed; currentPolicy in memory stays as it is until a policy is
     * applied or the manager is rebuilt.
     */
    @Override
    public void resetPolicies() {
        Logger2.debug("Prepare enrollment, remove old policy");
        SharedPreferences.Editor editor = getPolicyPreferences().edit();
        editor.remove("com.misalia.relution.managers.PolicyManager.mPolicy");
        editor.apply();
    }

    @Override
    public void refreshPolicies() {
        enqueueTask(null);
    }

    /**
     * The finally block schedules the next flagged check 4 hours out even if a step throws.
     * Built-in violations are counted only for enrolled sessions, and configuration violations
     * only when a policy is set.
     */
    @Override
    public ComplianceState checkCompliance() {
        try {
            ComplianceState state = new ComplianceState();
            Session credentials = this.session.loadCredentials();
            boolean enrolled = credentials.hasEnrollment();
            if (enrolled) collectViolations(state);
            synchronized (stateLock) {
                if (currentPolicy != null) updateFromConfigurations(state);
            }
            EventTracker.markExecuted("com.misalia.relution.services.History.CHECK_COMPLIANCE");
            updateComplianceState(state);
            return state;
        } finally {
            TimerScheduler.scheduleComplianceCheckFlagged(4, TimeUnit.HOURS, true);
        }
    }

    @Override
    public void setKioskMode(boolean force) {
        // Applies every built-in service, then restarts the current policy with the given force
        // flag and sends the executed policy under the lock. Without force, that send is still
        // skipped inside the 4-hour window.
        applyAllServices();
        synchronized (stateLock) {
            if (currentPolicy != null) startPolicies(force, null);
            sendExecutedPolicy(force, null);
        }
    }

    @Override
    public boolean enqueueTask(BackgroundTask.TaskListener listener) {
        Logger2.debug("Request to check for policy update.");
        // Any pending timed fetch is cancelled first. The method returns true only when a fetch
        // task was enqueued, and false paths report failure to the listener.
        TimerScheduler.cancelPolicyFetch();
        Session credentials = session.loadCredentials();
        boolean enrolled = credentials.hasEnrollment();
        if (!enrolled) {
            Logger2.warn("Session is not enrolled, aborted.");
            Callbacks.notifyFailure(listener);
            return false;
        }
        boolean isOnline = networkMonitor.isOnline();
        if (!isOnline) {
            Logger2.info("Device is offline, cannot retrieve policy.");
            reporter.report("POLICY_RETRIEVAL");
            Callbacks.notifyFailure(listener);
            return false;
        }
        Logger2.debug("Enqueue check for policy update.");
        PolicyFetchTask task = taskFactory.createTask(listener);
        checkQueue.enqueue(task);
        return true;
    }

    @Override
    public boolean applyPolicyTask(DevicePolicy policy, BackgroundTask.TaskListener listener) {
        // Policies equal by Objects.equals are not reapplied: the listener gets a failure and
        // false is returned. A true result means the policy was applied, not that the
        // executed-policy send succeeded.
        synchronized (stateLock) {
            boolean differs = !Objects.equals(policy, currentPolicy);
            if (differs) {
                applyPolicy(policy, listener);
                return true;
            }
            Callbacks.notifyFailure(listener);
            return false;
        }
    }

    @Override
    public void setLocked(boolean locked) {
        // Passes the locked flag to every built-in service's disable; policy configurations are
        // not touched here.
        for (PolicyService service : (List<PolicyService>) policyServices) {
            service.disable(null, locked);
        }
    }

    @Override
    public PolicyService getPolicyServiceByName(String uuid) {
        synchronized (stateLock) {
            if (serviceCache == null) {
                DevicePolicy policy = currentPolicy;
                serviceCache = buildServiceMap(policy);
            }
            // An unknown UUID returns null. The map reflects the policy current when it was built,
            // until applyPolicy clears it.
            return (PolicyService) serviceCache.get(uuid);
        }
    }

    @Override
    public KioskConfigurationService getKioskConfiguration2() {
        DevicePolicy policy = currentPolicy;
        // Returns null when there is no policy or no kiosk configuration, or when the controller's
        // service is not a KioskConfigurationService.
        if (policy == null) return null;
        KioskConfiguration configuration = policy.getConfigurations().getKioskConfiguration();
        if (configuration == null) return null;
        PolicyService service = serviceFactory.getPolicyService(configuration);
        boolean valid = service instanceof KioskConfigurationService;
        if (!valid) return null;
        return (KioskConfigurationService) service;
    }

    @Override
    public void clearComplianceState() {
        complianceState = null;
    }

    @Override
    public Set getAppIds() {
        // Combines the UUIDs of enabled policy configurations with those of enabled built-in
        // services; the set removes duplicates.
        Set ids = new HashSet();
        if (currentPolicy != null) {
            for (Entity2 config : currentPolicy.getConfigurations()) {
                addEnabledConfigurationUuid(ids, config);
            }
        }
        collectEnabledUuids(ids);
        return ids;
    }

    @Override
    public boolean sendExecutedPolicy() {
        return sendExecutedPolicy(false, null);
    }

    @Override
    public void setStatus(int status) {
        // A repeated status is ignored. Built-in services are told first, then the policy is
        // updated with a listener that clears the cached compliance state, so the next isCompliant
        // runs a fresh check.
        boolean changed = status != deviceState;
        if (!changed) return;
        deviceState = status;
        notifyDeviceStateChanged(status);
        synchronized (stateLock) {
            if (currentPolicy != null) {
                ComplianceResetListener listener = new ComplianceResetListener(this);
                updateDeviceState(deviceState, listener);
            }
        }
    }

    @Override
    public RestrictionsConfigurationService getRestrictionsConfiguration2() {
        DevicePolicy policy = currentPolicy;
        if (policy == null) return null;
        RestrictionsConfiguration configuration = policy.getConfigurations().getRestrictionsConfiguration();
        if (configuration == null) return null;
        PolicyService service = serviceFactory.getPolicyService(configuration);
        RestrictionsConfigurationService restrictions = (RestrictionsConfigurationService) service;
        boolean active = restrictions != null && restrictions.isActive();
        if (!active) return null;
        return (RestrictionsConfigurationService) service;
    }

    @Override
    public void reloadConfig() {
        // Takes the current device state from DataStateReceiver and applies it through setStatus,
        // which does nothing if the state is unchanged.
        int state = DataStateReceiver.getDeviceState();
        setStatus(state);
    }

    @Override
    public List getPolicyServices() {
        // Returns a new list, so callers can change it without touching the static list. Enabled
        // policy services are appended after the built-ins.
        List result = new ArrayList(policyServices);
        if (currentPolicy != null) {
            for (Entity2 config : currentPolicy.getConfigurations()) {
                PolicyService service = serviceFactory.getPolicyService(config);
                boolean enabled = service.isEnabled();
                if (enabled) result.add(service);
            }
        }
        return result;
    }

    @Override
    public boolean isPolicyApplied(DevicePolicy policy) {
        // Applies the given policy through applyPolicyTask without a listener, so true means the
        // policy differed and was applied.
        return applyPolicyTask(policy, null);
    }

    @Override
    public int getDeviceState() {
        return deviceState;
    }

    @Override
    public void sync() {
        // Reapplies each active Wi-Fi configuration with the flag set to true, then reruns the
        // compliance check.
        DevicePolicy policy = currentPolicy;
        if (policy == null) return;
        List wifiList = policy.getConfigurations().getWifiConfigurations();
        Iterator iterator = wifiList.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration config = (WifiConfiguration) iterator.next();
            AbstractPolicyService service = (WifiConfigurationService) serviceFactory.getPolicyService(config);
            boolean active = service.isActive();
            if (active) service.apply(null, true);
        }
        checkCompliance();
    }

    @Override
    public AppComplianceConfigurationService getAppComplianceConfiguration() {
        DevicePolicy policy = currentPolicy;
        // Returns null when there is no policy or no app configuration, or when the service is
        // inactive or of another type.
        if (policy == null) return null;
        AppComplianceConfiguration configuration = policy.getConfigurations().getAppConfiguration();
        if (configuration == null) return null;
        PolicyService service = serviceFactory.getPolicyService(configuration);
        boolean active = service.isActive() && service instanceof AppComplianceConfigurationService;
        if (!active) return null;
        return (AppComplianceConfigurationService) service;
    }

    @Override
    public boolean isCompliant() {
        // Uses the cached state and runs a check only when none is cached. The device counts as
        // compliant when its status ranks before PENDING.
        ComplianceState state = getComplianceState();
        String status = state.getStatus();
        return ComplianceStates.isBefore(status, "PENDING");
    }

    @Override
    public DevicePolicy getActivePolicy() {
        return currentPolicy;
    }

    /**
     * Passed by setStatus so that each completed device-state update clears the manager's cached
     * compliance state.
     */
    private static class ComplianceResetListener implements ConfigurationCallback.PolicyListener {
        private final DeviceManager manager;

        ComplianceResetListener(DeviceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onCompleted(PolicyService service) {
            manager.clearComplianceState();
        }
    }

    static {
        policyServices = new ArrayList();
    }
}
