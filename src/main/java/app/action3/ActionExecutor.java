/*
 * Drives one persisted action model through its lifecycle and persists its changes. dispatch reads
 * the model's state string and takes one step: PENDING and PUSH_SENT become DELIVERED, DELIVERED
 * creates the action through the factory and executes it, and EXECUTED, ERROR and CANCELLED only
 * report completion. The running action reports back through onResult, which copies the result
 * onto the model, picks a handler by result kind and saves. State changes pass through setState,
 * which saves, logs and tells the single optional state listener. resume and cancel reuse the
 * action held in currentAction.
 */
package app.action3;

import app.action2.BaseActionFactory;
import app.timing.Stopwatch;
import app.time.Duration2;
import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.ActionResult;
import com.misalia.relution.model.entities.mdm.ActionModel;
import app.sync.ActionEntityService;
import logging.Logger2;

import java.util.Locale;
import java.util.Objects;

/**
 * Executes a single MDM action.
 * <p>
 * Manages the three primary tasks of that action: it starts the action, receives feedback from the
 * action about the execution, and stores that status in the repository.
 */
public class ActionExecutor implements Action.ActionCallback {
    /**
     * Started once in the constructor and never reset, so each logElapsed figure is the time since
     * this executor was created.
     */
    private final Stopwatch timer = new Stopwatch();
    /**
     * The model for the executing action. Changes are persisted through the
     * {@link ActionEntityService repository}.
     */
    private final ActionModel model;
    /**
     * Written to from setState, onResult, handlePending and the retry path of handleFailure.
     */
    private final ActionEntityService repository;
    private final BaseActionFactory actionFactory;
    /**
     * Null until startExecution or cancel creates it. cancel clears it again, after which resume
     * returns false.
     */
    private Action currentAction;
    /**
     * Optional. Every notify path checks it for null, so events are dropped until setStateListener
     * is called.
     */
    private ActionModel.ActionStateListener stateListener;

    /**
     * Initializes a new {@code ActionExecutor} which will execute a single action.
     *
     * @param actionFactory the factory class which is used to create the {@code Action}
     *                      instance for the model
     * @param repository    the {@code ActionModel} repository where the current state should be
     *                      persisted
     * @param model         the model of the action
     */
    public ActionExecutor(BaseActionFactory actionFactory,
                          ActionEntityService repository,
                          ActionModel model) {
        this.actionFactory = actionFactory;
        this.repository = repository;
        this.model = model;
        timer.start();
    }

    /**
     * Processes the given result object and takes follow-up actions depending on it. The current
     * {@link #model} model will be updated and the information will be persisted.
     *
     * @param result the execution result sent by the action
     * @param action the executing action that sent the notification
     */
    @Override
    public void onResult(Action action, ActionResult result) {
        // Copied before branching so the handlers and the final save see the result's message and
        // error fields. The retry path of handleFailure later replaces the message.
        model.setMessage(result.getMessage());
        model.setErrorCode(result.getErrorCode());
        model.setErrorMessage(result.getErrorMessage());
        model.setSuppressStatusUpdate(result.isSuppressStatusUpdate());
        // Checked in this order, so a result that reports both cancellation and failure is handled
        // as a cancel.
        if (result.isCancelled()) {
            MdmActionLogger.log(model, "Execution cancelled");
            handleCancel();
        } else if (result.isFailure()) {
            MdmActionLogger.log(model, "Execution completed with failure");
            handleFailure(result, action);
        } else if (result.isSuccess()) {
            MdmActionLogger.log(model, "Execution completed with success");
            handleSuccess();
        } else if (result.isPending()) {
            MdmActionLogger.log(model, "Execution suspended");
            handlePending(result);
        } else {
            // None of the four flags is set, so the action is still running. Only its internal
            // state and timeout are stored, and the state string stays as it is.
            handleExecuting(result);
        }
        // Saved here in every case because handleExecuting and the field copies above change the
        // model without calling setState, and setState only saves on a real state change.
        repository.save(model);
    }

    public void dispatch() {
        String state = model.getState();
        Logger2.debug("Transition %s to state %s", model, state);
        try {
            // -1 marks an unknown state. A null state makes the string switch throw
            // NullPointerException, which the catch below also turns into ERROR.
            int descriptor = -1;
            switch (state) {
                case "DELIVERED":
                    descriptor = 2;
                    break;
                case "PENDING":
                    descriptor = 0;
                    break;
                case "PUSH_SENT":
                    descriptor = 1;
                    break;
                case "EXECUTED":
                    descriptor = 4;
                    break;
                case "ERROR":
                    descriptor = 3;
                    break;
                case "CANCELLED":
                    descriptor = 5;
                    break;
            }
            switch (descriptor) {
                case 0:
                case 1:
                    // Moves to DELIVERED. A later dispatch call then reaches startExecution.
                    handleDelivered();
                    break;
                case 2:
                    startExecution();
                    break;
                case 4:
                case 3:
                case 5:
                    // Terminal states are not changed again, only reported as completed.
                    handleComplete();
                    break;
            }
            // Tested after the second switch, which has no case for -1. For example, state "FOO"
            // throws here, and the catch sets error code 500 and state ERROR.
            if (descriptor < 0) {
                throw new IllegalStateException(String.format(
                        "The specified state is unknown: %s", state));
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    private void startExecution() {
        try {
            // Passing this as the callback routes the action's results to onResult. An
            // IllegalArgumentException from creation or execution marks the type unsupported with
            // code 400; any other exception gives 500.
            currentAction = actionFactory.createAction(model, this);
            MdmActionLogger.log(model, "Begin execution");
            logElapsed("begin execution");
            currentAction.execute();
        } catch (IllegalArgumentException e) {
            handleUnsupported(e);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Returns true only when a reentrant action exists and execute returns normally. An exception
     * sets ERROR, and the method returns false.
     */
    public boolean resume() {
        if (currentAction != null && currentAction.isReentrant()) {
            try {
                MdmActionLogger.log(model, "Resume execution");
                logElapsed("resume execution");
                currentAction.execute();
                return true;
            } catch (Exception e) {
                handleException(e);
            }
        }
        return false;
    }

    public void cancel(int errorCode) {
        try {
            // Set first so the CANCELLED state saved below carries the caller's code, such as 3001
            // or 0 from ActionProcessor.
            model.setErrorCode(errorCode);
            // create the action if needed so that it can be cancelled
            if (currentAction == null) {
                currentAction = actionFactory.createAction(model, this);
            }
            currentAction.cancel();
            // Cleared so a later resume cannot re-run the cancelled action.
            currentAction = null;
            setState("CANCELLED");
        } catch (IllegalArgumentException e) {
            handleUnsupported(e);
        } catch (Exception e) {
            handleException(e);
        }
    }

    ActionModel getModel() {
        return model;
    }

    void setStateListener(ActionModel.ActionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Formats message with args in the English locale, then logs it together with the model and
     * the milliseconds since construction.
     */
    private void logElapsed(String message, Object... args) {
        Logger2.info("%s took %,d ms to %s.", model, timer.getElapsedMillis(),
                String.format(Locale.ENGLISH, message, args));
    }

    /**
     * Keeps the current state. A back-off interval of -1 means no retry, so retry delay and count
     * are then left unchanged.
     */
    private void handlePending(ActionResult result) {
        model.setInternalState(result.getInternalState());
        model.setTimeout(result.getTimeoutDelay());
        // retry things
        long backOffInterval = result.getBackOffInterval(model);
        if (backOffInterval != -1) {
            model.setRetryDelay(backOffInterval);
            model.increaseRetryCount();
        }
        // Saved before the listener runs, so it sees the stored timeout and retry fields. onResult
        // saves once more afterwards.
        repository.save(model);
        if (stateListener != null) {
            stateListener.onSuspended(model);
        }
    }

    /**
     * Used for EXECUTED, ERROR and CANCELLED. It logs and tells the listener without changing or
     * saving the model.
     */
    private void handleComplete() {
        logElapsed("complete");
        notifyCompleted();
    }

    private void notifyCompleted() {
        if (stateListener != null) {
            stateListener.onCompleted(model);
        }
    }

    private void handleExecuting(ActionResult result) {
        model.setInternalState(result.getInternalState());
        model.setTimeout(result.getTimeoutDelay());
        if (stateListener != null) {
            stateListener.onExecuting(model);
        }
    }

    private void handleSuccess() {
        setState("EXECUTED");
    }

    /**
     * With a back-off interval the state stays unchanged and the action is suspended for a retry.
     * With -1 it ends in ERROR.
     */
    private void handleFailure(ActionResult result, Action action) {
        long backOffInterval = result.getBackOffInterval(model);
        if (backOffInterval != -1) {
            model.setInternalState(result.getInternalState());
            model.setRetryDelay(backOffInterval);
            model.increaseRetryCount();
            // Saved before the message is replaced. The retry message itself is persisted by the
            // save at the end of onResult, the only caller.
            repository.save(model);
            // The positional specifiers skip the first argument in the message, while the log tag
            // below uses %1$s for the model. The delay is rendered by Duration2 as plain text.
            model.setMessage(String.format(Locale.ENGLISH, "Action failed and will be retried in %2$s: %3$s",
                    model, new Duration2(backOffInterval).toPlainText(), result.getErrorMessage()));
            MdmActionLogger.of(model, "Action failed and will be retried in %2$s: %3$s",
                    model, new Duration2(backOffInterval).toPlainText(), result.getErrorMessage())
                    .withLevelAndTag(5, "%1$s failed and will be retried in %2$s.")
                    .save();
            if (stateListener != null) {
                stateListener.onSuspended(model);
            }
        } else {
            setState("ERROR");
            // Runs after ERROR is set and persisted, when an action sent the result.
            if (action != null) {
                action.onFinalFailure();
            }
        }
    }

    private void handleCancel() {
        // Message and log entry come before setState so the saved CANCELLED model carries them.
        model.setMessage("Action cancelled");
        MdmActionLogger.of(model, "Action cancelled", model)
                .withLevelAndTag(5, "%1$s cancelled")
                .save();
        setState("CANCELLED");
    }

    private void handleException(Throwable e) {
        // Any throwable becomes error code 500, with its toString as the error message.
        model.setErrorCode(500);
        model.setErrorMessage(e.toString());
        setState("ERROR");
    }

    private void handleDelivered() {
        setState("DELIVERED");
    }

    private void handleUnsupported(IllegalArgumentException e) {
        // Combines the model's type and the exception message with two fixed values into the error
        // text. Code 400 sets this case apart from the 500 of handleException.
        model.setErrorMessage(String.format(Locale.ENGLISH,
                "The action type \"%s\" is unsupported (%s); %s (%d)",
                model.getType(), e.getMessage(), "5.36.1", 300021371));
        model.setErrorCode(400);
        setState("ERROR");
    }

    private void setState(String state) {
        String oldState = model.getState();
        // When the state is unchanged, nothing is saved, logged or notified. Fields changed just
        // before are then persisted only by a later save, such as the one in onResult.
        if (!Objects.equals(state, oldState)) {
            model.setState(state);
            repository.save(model);
            logElapsed("change state to \"%s\"", state);
            notifyStateChanged(oldState, state);
        }
    }

    /**
     * Logs at level 3, then tells the listener, which in ActionProcessor submits the change.
     */
    private void notifyStateChanged(String oldState, String newState) {
        MdmActionLogger.of(model, "Changed state from \"%2$s\" to \"%3$s\"", model, oldState, newState)
                .withLevelAndTag(3, "Changed state of %1$s from \"%2$s\" to \"%3$s\"")
                .save();
        if (stateListener != null) {
            stateListener.onStateChanged(model, newState);
        }
    }

    @Override
    public String toString() {
        return "ActionExecutor@" + model;
    }
}
