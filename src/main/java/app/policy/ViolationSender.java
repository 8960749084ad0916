/*
 * Uploads the device's stored violations to the server, skipping the upload when nothing is
 * expected to have changed. sendViolations runs a chain of gates (enrollment, a four-hour window,
 * connectivity), prunes violations whose payload is no longer listed, and compares a SHA-1 digest
 * of the rest with the digest saved after the last successful send. When they differ, it records
 * the digest in the static lastSentHash and enqueues a background send task. The task's callback
 * saves the digest to shared preferences, but only if no newer send has replaced lastSentHash in
 * the meantime.
 */
package app.policy;

import app.action.factory.ThreadTaskFactory;
import app.auth.SecurityStorage;
import app.dao.ViolationDao;
import logging.Logger2;
import app.packages.Callbacks;
import app.sse.EventTracker;
import app.util.ExceptionCasts;
import app.util.KeyComparator;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.misalia.threading.TaskScheduler;

import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ViolationSender {
    /**
     * Digest of the most recently started send, shared by all instances. persistHash compares
     * against it to discard results from sends that have since been superseded.
     */
    private static String lastSentHash;

    private final ThreadTaskFactory taskFactory;
    private final DeviceStateUseCase jobScheduler;
    private final TaskScheduler executor;
    private final ViolationDao violationStore;
    private final NetworkManager connectivity;
    private final DeviceManager payloadFilter;
    private final SecurityStorage session;

    ViolationSender(final ViolationDao violationStore,
                              final DeviceManager payloadFilter,
                              final ThreadTaskFactory threadTaskFactory,
                              final DeviceStateUseCase jobScheduler,
                              final TaskScheduler taskScheduler,
                              final NetworkManager connectivityManager,
                              final SecurityStorage enrollmentManager) {
        this.violationStore = violationStore;
        this.payloadFilter = payloadFilter;
        this.taskFactory = threadTaskFactory;
        this.jobScheduler = jobScheduler;
        this.executor = taskScheduler;
        this.connectivity = connectivityManager;
        this.session = enrollmentManager;
    }

    static void saveHash(final String hash) {
        persistHash(hash);
    }

    /**
     * Null entries add nothing to the digest. Otherwise payload uuid, type and status are expected
     * to be non-null, and they are encoded with the platform default charset.
     */
    private static void updateDigest(MessageDigest sha1, Violation violation) {
        if(violation == null){
            return;
        }
        final String psUuid = violation.getPayloadUuid();
        final String violationName = violation.getViolationType();
        final String status = violation.getStatus();

        sha1.update(psUuid.getBytes());
        sha1.update(violationName.getBytes());
        sha1.update(status.getBytes());
    }

    /**
     * Sorts the caller's list in place by payload uuid so that the same set of violations always
     * yields the same digest regardless of DAO order. That same sorted list is later handed to the
     * send task. Returns null if SHA-1 is unavailable, and sendViolations never treats a null
     * digest as matching the stored one.
     */
    private String computeHash(final List<Violation> violations) {
        String result;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            Collections.sort(violations, new KeyComparator<>(violation -> violation.getPayloadUuid()));

            for (final Violation violation : violations) {
                updateDigest(sha1, violation);
            }

            final byte[] sha1sum = sha1.digest();
            result = ExceptionCasts.toHex(sha1sum);
        } catch (final NoSuchAlgorithmException e) {
            result = null;
        }
        return result;
    }

    private String loadSentHash() {
        // Must stay identical to the key persistHash writes, or every comparison would see no
        // stored hash.
        final String key = "com.misalia.relution.managers.ViolationManager.hashCode";
        return MdmApplication.getPreferences().getString(key, null);
    }

    /**
     * Each violation whose payload uuid is not in the set is passed to updateViolation and then
     * removed from the list through the iterator, which avoids a ConcurrentModificationException.
     * The removed entries are neither hashed nor sent.
     */
    private void removeUnlisted(final Set<String> payloadsUuids,
                                final List<Violation> violations) {
        Iterator<Violation> iterator = violations.iterator();
        while (iterator.hasNext()) {
            Violation violation = iterator.next();
            if (!payloadsUuids.contains(violation.getPayloadUuid())) {
                violationStore.updateViolation(violation);
                iterator.remove();
            }
        }
    }

    /**
     * Example: send A starts with hash "a", then send B starts with "b". When A's success arrives,
     * "a" no longer equals lastSentHash, so nothing is stored and B's later success stores "b".
     * apply() writes asynchronously.
     */
    private static void persistHash(final String sentHash) {
        // finish saving hash only if hash code is the same as the last sent hash code
        if (Objects.equals(sentHash, lastSentHash)) {
            Logger2.d("Save violation hash code %s", sentHash);
            final String key = "com.misalia.relution.managers.ViolationManager.hashCode";
            final SharedPreferences.Editor editor = MdmApplication.getEditor();
            editor.putString(key, sentHash);
            editor.apply();
        }
    }

    /**
     * Synchronized so that the compare-then-set of lastSentHash and the enqueue happen as one step
     * per instance. Every early exit reports failure to the listener rather than success.
     */
    public synchronized void sendViolations(final boolean ignoreTimer, final BackgroundTask.TaskListener<Void> listener) {
        Logger2.d("sendViolationsToServer(%s, %s)", ignoreTimer, listener);

        // check enrollment status
        if (!session.loadCredentials().isEnrolled()) {
            Logger2.d("Session is not enrolled, cancel");
            Callbacks.notifyFailure(listener);
            return;
        }
        // ignoreTimer bypasses only this four-hour window. Enrollment and connectivity are still
        // required.
        if (EventTracker.isWithin("com.misalia.relution.services.History.TASK_SEND_VIOLATIONS", 4,
                TimeUnit.HOURS) && !ignoreTimer) {
            Logger2.i("Violations sent less than 4 hours ago, no need to send.");
            Callbacks.notifyFailure(listener);
            return;
        }

        // check network connection
        if (!connectivity.isOnline()) {
            Logger2.i("Device is offline, cannot send violations.");
            // While offline, the request is queued under this tag for a later retry, and the
            // listener still gets a failure.
            jobScheduler.addPendingRequest(
                    "VIOLATION_SENDER");
            Callbacks.notifyFailure(listener);
            return;
        }

        final List<Violation> violations = violationStore.getAllViolations();

        // sync the list of all violations with the list of payload uuids
        final Set<String> payloadUuids = payloadFilter.getAppIds();
        removeUnlisted(payloadUuids, violations);

        // do not update if last sent hash code is the same as current one
        // it means we've already send such violations to server
        final String sentHash = loadSentHash();
        final String hash = computeHash(violations);
        // A stored hash equal to the current one means the same violation set was already
        // delivered, so the send is skipped and reported as a failure.
        if (sentHash != null && Objects.equals(hash, sentHash)) {
            Logger2.i("Violations with hash code %s already sent, no need to send.",
                    hash);
            Callbacks.notifyFailure(listener);
            return;
        }

        // Recorded before enqueueing so that the callback of any earlier, still-running send will
        // no longer persist its own hash.
        lastSentHash = hash;

        TimerScheduler.cancelViolationSender();

        // A different class with the same simple name, from app.compliance, so it is written fully
        // qualified.
        final app.compliance.ViolationSender task;
        task = taskFactory.createThreadTask(violations,
                new ViolationSendCallback(hash, listener));

        Logger2.i("Start ViolationSender task %s := %s", hash, violations);
        this.executor.enqueue(task);
    }

    /**
     * onSuccess persists the hash before forwarding. onFailure forwards only, leaving the stored
     * hash unchanged so the next call will send again.
     */
    private static class ViolationSendCallback implements BackgroundTask.TaskListener<Void> {
        private final String hash;
        private final BackgroundTask.TaskListener<Void> delegate;

        ViolationSendCallback(final String hash,
                              final BackgroundTask.TaskListener<Void> delegate) {
            this.hash = hash;
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(final BackgroundTask task, final Void ignored) {
            saveHash(hash);

            if (this.delegate != null) {
                this.delegate.onSuccess(task, ignored);
            }
        }

        @Override
        public void onFailure(final BackgroundTask task, final TaskResult failureResult) {
            if (this.delegate != null) {
                this.delegate.onFailure(task, failureResult);
            }
        }
    }
}
