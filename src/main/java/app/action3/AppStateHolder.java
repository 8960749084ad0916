/*
 * Reports the state of device-management actions to a server and keeps a record of each one in the
 * database, retrying failed sends with backoff. submit() merges an incoming action into its stored
 * record, then finishes at once, takes the offline path, or sends. sendRecord marks the record in
 * flight and queues a Volley request; its ResponseHandler routes the reply to handleSendResponse
 * or handleSendError. A success updates or deletes the record and then resends loaded records
 * through sendPending. An error either ends the record through finishWithCallback or reschedules
 * it through handleSendFailure. Progress 1 marks a record in flight, 2 marks it reported and 0
 * marks it waiting again.
 */
package app.action3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.MdmAction;
import com.misalia.relution.net.responses.ActionResponse;
import com.misalia.relution.services.TimerScheduler;

import app.codec.RelutionRequestFactory;
import app.dao.ActionStateDao;
import app.database.AppDatabase;
import app.mdm.policy.ActionState;
import app.packages.ErrorMessages;
import app.policy.NetworkManager;
import app.request.RelutionRequest;
import app.time.BackOffPolicy;
import app.time.BackOffPolicyBuilder;
import app.time.Duration2;
import util.StringUtils;
import java.util.function.Consumer;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AppStateHolder {
    private final RequestQueue requestQueue;

    private final ActionStateDao actionDao;
    private final AppDatabase actionDatabase;
    private final NetworkManager networkState;
    private final RelutionRequestFactory requestFactory;

    /**
     * handleSendFailure asks this policy for a delay per failed send and treats -1 as no further
     * retry.
     */
    private final BackOffPolicy cacheConfig = new BackOffPolicyBuilder()
            .maxAge(10L, TimeUnit.MINUTES)
            .multiplier(2f)
            .maxAttempts(10);

    public AppStateHolder(RequestQueue requestQueue, AppDatabase actionDatabase, NetworkManager networkState,
            RelutionRequestFactory requestFactory) {
        this.requestQueue = requestQueue;
        // The DAO is fetched once, but the database is kept as well, because loadActions needs
        // runInTransaction.
        this.actionDao = actionDatabase.getActionStateDao();
        this.actionDatabase = actionDatabase;
        this.networkState = networkState;
        this.requestFactory = requestFactory;
    }

    /**
     * Returns the first result whose UUID equals the action's, or null when none match. The null
     * is passed on to onUpdated as the update.
     */
    private ActionModel findMatchingAction(ActionResponse response, MdmAction action) {
        List<ActionModel> results = response.getResults();
        if (results.isEmpty()) {
            return null;
        }

        for (ActionModel actionModel : results) {
            if (Objects.equals(actionModel.getUuid(), action.getUuid())) {
                return actionModel;
            }
        }

        return null;
    }

    @NonNull
    private ActionState getOrCreateRecord(MdmAction action) {
        // An existing record is refreshed from the incoming action. Otherwise a new record is
        // built from it, and nothing is written here.
        ActionState actionState = actionDao.getActionStateByUuid(action.getUuid());
        if (actionState == null) {
            return new ActionState(action);
        } else {
            actionState.applyAction(action);
            return actionState;
        }
    }

    /**
     * Load a list of states. Either all or only the pending ones.
     */
    private List<ActionState> loadActions(boolean includeHandled) {
        long now = System.currentTimeMillis();
        // The time is read once, and querying, parking and writing back all run in one
        // transaction, so the loaded records are written as parked in the same step.
        return actionDatabase.runInTransaction(() -> queryActions(includeHandled, now));
    }

    private boolean matchesRecord(MdmAction action, ActionState actionState) {
        //noinspection ObjectEquality
        return Objects.equals(action.getUuid(), actionState.getUuid()) &&
                action.getErrorCode() == actionState.getErrorCode() &&
                Objects.equals(action.getState(), actionState.getState()) &&
                Objects.equals(action.getMessage(), actionState.getMessage()) &&
                Objects.equals(action.getErrorMessage(), actionState.getErrorMessage());
    }

    private List<ActionState> queryActions(boolean includeHandled, long now) {
        List<ActionState> allStates;
        if (!includeHandled) {
            // The same constant 10 goes to both queries here and to deleteActionStates in
            // sendPending.
            allStates = actionDao.getPendingActions(10, now);
        } else {
            allStates = actionDao.getActionStatesByStatus(10);
        }

        // Every loaded record is parked with timestamp Long.MAX_VALUE and written back before it
        // is returned for sending.
        for (ActionState actionState : allStates) {
            actionState.setTimestamp(Long.MAX_VALUE);
        }

        actionDao.insertActionStates(allStates);

        return allStates;
    }

    private void handleSendError(ActionState actionState, @Nullable ActionCallback callback, VolleyError error) {
        boolean isDebugLevel = User.isAllowedToDebug();
        // The checks run in order and the first match wins. For a non-debug user, 3001 ends the
        // record with onAccepted, and a DELIVERED state ends it with onFailure. 3027 ends it with
        // onRejected even for debug users. Anything else goes to handleSendFailure. For example, a
        // debug user who gets 3001 on a DELIVERED record falls past the first two checks and is
        // retried unless the error also carries 3027.
        if (ErrorMessages.hasApiErrorCode(error, 3001) && !isDebugLevel) {
            MdmActionLogger.log(actionState, "Error sending state %s to server: Unknown action. Abort.",
                    actionState.getState());
            finishWithCallback(actionState, callback, (ActionCallback c) -> notifyAccepted(actionState, c));
        } else if (Objects.equals(actionState.getState(), "DELIVERED") && !isDebugLevel) {
            MdmActionLogger.log(actionState, "Error sending state %s to server: %s. Action will be retried.",
                    actionState.getState(), error);
            finishWithCallback(actionState, callback, (ActionCallback c) -> notifyFailed(actionState, error, c));
        } else if (ErrorMessages.hasApiErrorCode(error, 3027)) {
            MdmActionLogger.log(actionState, "Error sending state %s to server: Illegal state. Abort.",
                    actionState.getState());
            finishWithCallback(actionState, callback, (ActionCallback c) -> notifyDelivered(actionState, c));
        } else {
            handleSendFailure(callback, actionState, error);
        }
    }

    private static void notifyAccepted(ActionState actionState, ActionCallback c) {
        c.onAccepted(actionState);
    }

    private static void notifyFailed(ActionState actionState, VolleyError error, ActionCallback c) {
        c.onFailure(actionState, error);
    }

    /**
     * Despite its name, this reports the 3027 illegal-state case through onRejected.
     */
    private static void notifyDelivered(ActionState actionState, ActionCallback c) {
        c.onRejected(actionState);
    }

    /**
     * The callback always hears onRejected, but the record is rescheduled only when
     * removeActionState returns true. sendCount is read before it is incremented, so the first
     * failure after submit uses delayFor(0), the next delayFor(1), and so on. When delayFor
     * returns -1, nothing more is written and no timer is set.
     */
    private void handleSendFailure(@Nullable ActionCallback callback, ActionState actionState, @Nullable VolleyError error) {
        boolean removed = actionDao.removeActionState(actionState);
        if (callback != null) {
            callback.onRejected(actionState);
        }

        long now = System.currentTimeMillis();
        if (removed && error != null) {
            long delay = cacheConfig.getPolicy().delayFor(actionState.getSendCount());
            if (delay != -1L) {
                actionState.incrementSendCount();
                actionState.setTimestamp(now + delay);
                actionState.setProgress(0);
                actionDao.updateActionState(actionState);
                TimerScheduler.scheduleSendActionStateRetry(delay, TimeUnit.MILLISECONDS);
                MdmActionLogger.log(actionState, "Error sending state %s to server: %s. Will retry in %s",
                        actionState.getState(), error, new Duration2(delay).toPlainText());
            }
        } else if (removed) {
            actionState.setTimestamp(now);
            actionState.setProgress(0);
            actionDao.updateActionState(actionState);
            TimerScheduler.scheduleSendActionStateRetryDefault();
            MdmActionLogger.log(actionState, "Cannot send state %s: Device offline. Retry on reconnect.",
                    actionState.getState());
        }
    }

    /**
     * Removes the record, tells the callback through the given notifier, and deletes the record
     * only if the removal returned true.
     */
    private void finishWithCallback(ActionState actionState, @Nullable ActionCallback callback, @NonNull Consumer<ActionCallback> notifier) {
        boolean removed = actionDao.removeActionState(actionState);
        if (callback != null) {
            notifier.accept(callback);
        }
        if (removed) {
            actionDao.deleteActionState(actionState);
        }
    }

    /**
     * Marks the record in flight before queuing. The timestamp is parked at Long.MAX_VALUE until a
     * failure sets a retry time. The send count is kept, so backoff carries on across retries.
     */
    private void sendRecord(ActionState actionState, @Nullable ActionCallback callback) {
        actionState.setProgress(1);
        actionState.setTimestamp(Long.MAX_VALUE);
        // The retry count rises on every attempt. sendCount rises only in handleSendFailure, so
        // only failures move the backoff forward.
        actionState.incrementRetryCount();
        // The record is written before the request is queued, so the stored copy already shows
        // progress 1 when the handler runs.
        actionDao.updateActionState(actionState);

        ResponseHandler handler = new ResponseHandler(actionState, callback);
        // The handler carries this record and callback so the reply comes back to this instance.
        RelutionRequest request = requestFactory.updateAction(actionState, handler);

        logSending(actionState);
        requestQueue.add(request);
    }

    private void logSending(ActionState actionState) {
        if (actionState.hasError()) {
            MdmActionLogger.log(actionState, "Sending state %s to server, error: (%d) \"%s\"…",
                    actionState.getState(), actionState.getErrorCode(), actionState.getErrorMessage());
        } else if (actionState.hasMessage()) {
            MdmActionLogger.log(actionState, "Sending state %s to server, message: \"%s\"…",
                    actionState.getState(), actionState.getMessage());
        } else {
            MdmActionLogger.log(actionState, "Sending state %s to server…",
                    actionState.getState());
        }
    }

    private void finishSuccess(@Nullable ActionCallback callback, ActionState actionState, MdmAction responseAction) {
        // The state is read before the upsert. The callback gets the original record, and the
        // stored copy returned by upsert is what gets deleted or updated.
        String state = actionState.getState();
        ActionState updated = actionDao.upsertActionState(actionState);

        if (callback != null) {
            callback.onUpdated(actionState, responseAction);
        }

        // Records in ERROR, CANCELLED or EXECUTED are deleted after a successful report. Any other
        // state is kept with progress 2, which lets submit skip resending an unchanged action.
        boolean isTerminal = StringUtils.isOneOf(state, "ERROR", "CANCELLED", "EXECUTED");
        if (updated != null && isTerminal) {
            actionDao.deleteActionState(updated);
        } else if (updated != null) {
            updated.setProgress(2);
            actionDao.updateActionState(updated);
        }
    }

    void handleSendResponse(ActionState actionState, @Nullable ActionCallback callback, ActionResponse response) {
        MdmActionLogger.log(actionState, "State sent successfully");

        ActionModel responseAction = findMatchingAction(response, actionState);
        finishSuccess(callback, actionState, responseAction);
        // After each success, the loaded records are sent again. Passing true makes loadActions
        // take getActionStatesByStatus(10) rather than the time-based pending query.
        sendPending(true);
    }

    public void sendPending(boolean onlyNotHandled) {
        // The flag goes straight through as includeHandled, despite the name. Each loaded record
        // is sent with a null callback, so its outcome reaches no caller.
        List<ActionState> actionStates = loadActions(onlyNotHandled);
        for (ActionState actionState : actionStates) {
            sendRecord(actionState, null);
        }

        actionDao.deleteActionStates(10);
    }

    public ActionState submit(MdmAction action, ActionCallback callback) {
        ActionState actionState = getOrCreateRecord(action);

        int progress = actionState.getProgress();
        boolean isReported = progress == 2;

        // Example: an action whose fields equal the stored record, which already has progress 2,
        // finishes without a network call. Offline, the record goes to handleSendError with a null
        // error. Otherwise sendCount is reset to 0 so the backoff starts over, and the record is
        // sent.
        if (matchesRecord(action, actionState) && isReported) {
            finishSuccess(callback, actionState, action);
        } else if (!networkState.isOnline()) {
            handleSendError(actionState, callback, null);
        } else {
            actionState.setSendCount(0);
            sendRecord(actionState, callback);
        }

        // Returns the record in whatever state the chosen path left it.
        return actionState;
    }

    /**
     * Routes Volley replies back to the enclosing instance. onResponse casts to ActionResponse, so
     * the request must deliver that type.
     */
    private class ResponseHandler implements RelutionRequest.ResponseCallback {
        private final ActionState state;
        private final ActionCallback callback;

        ResponseHandler(ActionState state, ActionCallback callback) {
            this.state = state;
            this.callback = callback;
        }

        public void handleResponse(ActionResponse response) {
            AppStateHolder.this.handleSendResponse(state, callback, response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            AppStateHolder.this.handleSendError(state, callback, error);
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ActionResponse) response);
        }
    }

    /**
     * onUpdated follows a success, onAccepted follows error 3001, and onFailure follows errors on
     * a DELIVERED record. onRejected follows 3027 and every failure that reaches
     * handleSendFailure, including ones that are later retried.
     */
    interface ActionCallback {
        void onFailure(MdmAction action, VolleyError error);
        void onRejected(MdmAction action);
        void onAccepted(MdmAction action);
        void onUpdated(MdmAction actionState, MdmAction update);
    }
}
