/*
 * Runs one action as a queued task. run dispatches the executor once, and the processor reacts to
 * each executor event as its registered state listener. State changes other than CANCELLED are
 * submitted to the server through the AppStateHolder with this as callback. Its replies (accepted,
 * rejected, updated, failure) feed back into the executor and usually dispatch it again. When the
 * server is skipped, the executor is dispatched directly instead. Suspension schedules timer
 * wake-ups and ends the task; completion ends it, after a log out for WITHDRAW actions.
 */
package app.action3;

import android.content.SharedPreferences;

import app.auth.SecurityStorage;
import app.packages.Callbacks;
import app.policy.NetworkManager;
import app.request.RelutionRequest;
import app.time.BackOffPolicyBuilder;
import com.android.volley.VolleyError;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.actions.ActionResult;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.MdmAction;
import com.misalia.relution.net.responses.BaseResponse;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.threading.ObservableTask;
import logging.Logger2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ActionProcessor extends ObservableTask implements ActionModel.ActionStateListener,
    AppStateHolder.ActionCallback {
  private final SecurityStorage securityStorage;

  private final AppStateHolder submitter;

  private final ActionExecutor actionExecutor;

  private final NetworkManager connectivity;

  /**
   * Guards run so the executor is dispatched at most once per processor.
   */
  private boolean started;

  public ActionProcessor(SecurityStorage securityStorage, AppStateHolder submitter,
      ActionExecutor executor, NetworkManager connectivity) {
    this.securityStorage = securityStorage;
    this.submitter = submitter;
    actionExecutor = executor;
    // The executor holds one listener, so a second processor built for the same executor takes
    // over its events.
    executor.setStateListener(this);
    this.connectivity = connectivity;
  }

  private boolean canSkipServer(ActionModel model) {
    return !securityStorage.loadCredentials().isLoggedIn() || model.isInternal();
  }

  private ActionResult buildFailureResult(VolleyError error) {
    // Offline is reported as pending rather than failure, with the status update suppressed.
    if (!connectivity.isOnline()) {
      return ActionResult.pending("Device is offline").setSuppressStatusUpdate(true);
    } else {
      // Online errors become a 503 failure carrying this back-off policy. Once the executor's
      // getBackOffInterval returns -1, handleFailure sets ERROR.
      BackOffPolicyBuilder builder = new BackOffPolicyBuilder()
          .withInitialDelay(30L, TimeUnit.MINUTES)
          .withMultiplier(1F)
          .withMaxDelay(10L, TimeUnit.MINUTES)
          .withJitter(1F)
          .withMaxRetries(10);
      return ActionResult.failure(503, error)
          .setBackOffPolicy(builder)
          .setSuppressStatusUpdate(true);
    }
  }

  /**
   * For example, a target 10,000 ms ahead gives 10,000; a target now or in the past gives 5000.
   */
  private long computeDelay(long dateTime) {
    long currentTime = System.currentTimeMillis();
    if (dateTime > currentTime) {
      return dateTime - currentTime;
    } else {
      return 5000L;
    }
  }

  /**
   * Clears the stored enrollment info and withdraws the session before the application log out.
   * Any exception reports an error to the callback and is logged.
   */
  private void logOut(RelutionRequest.ResponseCallback callback) {
    Logger2.debug("Post-withdraw process started, log out");
    try {
      EnrollmentInfo.Builder builder = new EnrollmentInfo.Builder();
      SharedPreferences.Editor editor = MdmApplication.getEditor();
      builder.deleteFrom(editor);
      editor.apply();

      securityStorage.loadCredentials().withdrawSession();
      MdmApplication.getInstance().logOut(callback);
    } catch (Exception ex) {
      Callbacks.notifyError(callback);
      Logger2.error(ex);
    }
  }

  private void submit(ActionModel model, AppStateHolder.ActionCallback callback) {
    Logger2.debug("Submit %s", model);
    // Skipped when not logged in or for internal actions.
    if (canSkipServer(model)) {
      if (callback != null) {
        // Stands in for the server reply. For example, PENDING becomes DELIVERED, onStateChanged
        // calls submit with this, and this dispatch reaches startExecution.
        actionExecutor.dispatch();
      } else {
        Logger2.warn("Submit %s is a no-op", model);
      }
      return;
    }
    // A null callback means a status-only submission, which is sent only when the model has a
    // status update.
    if (callback != null || model.hasStatusUpdate()) {
      submitter.submit(model, callback);
    } else {
      Logger2.warn("Submit %s is a no-op", model);
    }
  }

  @Override
  public void onFailure(MdmAction rest, VolleyError error) {
    // The failure result is applied to the executor as if the action had sent it, so it is
    // suspended for retry, left pending or set to ERROR.
    ActionResult result = buildFailureResult(error);
    // Passes no action, so a final failure of the submit skips action.onFinalFailure().
    actionExecutor.onResult(null, result);
  }

  @Override
  public void onRejected(MdmAction restAction) {
    // Re-dispatches from whatever state the model is in now.
    actionExecutor.dispatch();
  }

  @Override
  public void onCompleted(ActionModel model) {
    // For WITHDRAW, the task ends only after the log out returns, through either WithdrawCallback
    // path.
    if (Objects.equals(model.getType(), "WITHDRAW")) {
      logOut(new WithdrawCallback());
    } else {
      onCompleted();
    }
  }

  @Override
  protected void onCompleted() {
    MdmActionLogger.log(actionExecutor.getModel(), "Processing completed");
    super.onCompleted();
  }

  @Override
  public void onExecuting(ActionModel model) {
    MdmActionLogger.of(model, "Process action", model).withLevelAndTag(3, "Process %s").save();
    // Status-only submission. The task keeps running while the action executes.
    submit(model, null);
    if (model.isTimeoutRequired()) {
      long delay = computeDelay(model.getTimeoutDate());
      TimerScheduler.scheduleProcessActions(delay, TimeUnit.MILLISECONDS);
    }
  }

  @Override
  public void onStateChanged(ActionModel model, String newState) {
    // CANCELLED is never submitted.
    boolean inhibitSubmit = Objects.equals(newState, "CANCELLED");
    if (!inhibitSubmit) {
      submit(model, this);
    }
  }

  @Override
  public void onAccepted(MdmAction restAction) {
    Logger2.warn("Unknown action %s, abort", restAction);
    // Cancel sets CANCELLED, which onStateChanged does not submit. dispatch then sees CANCELLED
    // and reports completion, ending the task.
    actionExecutor.cancel(3001);
    actionExecutor.dispatch();
  }

  @Override
  public void onUpdated(MdmAction first, MdmAction second) {
    // A server-side cancel is applied locally with code 0 before the usual dispatch.
    if (second != null && Objects.equals(second.getState(), "CANCELLED")) {
      actionExecutor.cancel(0);
    }
    actionExecutor.dispatch();
  }

  @Override
  public void onSuspended(ActionModel model) {
    MdmActionLogger.log(model, "Suspended (%s)", model.getMessage());
    submit(model, null);
    // Up to two wake-ups are scheduled, one for the timeout and one for the retry.
    if (model.isTimeoutRequired()) {
      long delay = computeDelay(model.getTimeoutDate());
      TimerScheduler.scheduleProcessActions(delay, TimeUnit.MILLISECONDS);
    }
    if (model.isRetryRequired()) {
      long delay = computeDelay(model.getRetryDate());
      TimerScheduler.scheduleProcessActions(delay, TimeUnit.MILLISECONDS);
    }
    // Calls the no-argument form, so a suspended WITHDRAW action ends the task without logging
    // out.
    onCompleted();
  }

  @Override
  public void run() {
    if (!started) {
      MdmActionLogger.log(actionExecutor.getModel(), "Start processing");
      started = true;
      actionExecutor.dispatch();
    }
  }

  @Override
  public String toString() {
    return "ActionProcessor@" + getModel();
  }

  public ActionModel getModel() {
    return actionExecutor.getModel();
  }

  /**
   * Both the success and the error path end the task.
   */
  private class WithdrawCallback implements RelutionRequest.ResponseCallback {
    public void onLogOutResponse(BaseResponse response) {
      Logger2.debug("Log out in post-withdraw process completed");
      ActionProcessor.this.onCompleted();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
      Logger2.logError(error, "Log out in post-withdraw process completed with error");
      ActionProcessor.this.onCompleted();
    }

    @Override
    public void onResponse(Object response) {
      // Casts the generic response and routes it to onLogOutResponse.
      onLogOutResponse((BaseResponse) response);
    }
  }

}
