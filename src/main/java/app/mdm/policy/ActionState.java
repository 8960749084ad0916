/*
 * Keeps the local copy of an action's state, message and error fields, plus local bookkeeping:
 * send and retry counters, an ack id, a timestamp and a runtime progress value. The state, message
 * and error setters reset progress to 0 only when the new value differs from the stored one.
 * applyAction merges an incoming action with the same UUID through those setters, so progress
 * survives only if nothing changed. Counters, ack id and timestamp never come from an MdmAction;
 * they start at 0 or null and change only through their own setters and increment methods.
 */
package app.mdm.policy;

import android.text.TextUtils;

import com.misalia.relution.model.entities.mdm.MdmAction;

import java.util.Locale;
import java.util.Objects;

/**
 * This class represents the (local) state of an {@link MdmAction}.
 * In addition to the result state like the actual action, the state can contain the progress or the error code.
 * Furthermore, this class keeps counters for the send attempts and retries of the status.
 */
public class ActionState implements MdmAction {
    private String uuid;
    /**
     * Boxed so it can be null; both constructors leave it null until setAckId is called.
     */
    private Long ackId;
    private long timestamp;
    private int sendCount;
    private int retryCount;
    private String state;

    private String message;
    private int errorCode;
    private String errorMessage;

    //region Runtime Values
    private int progress;
    //endregion

    public ActionState(String uuid, String state) {
        this.uuid = uuid;
        this.state = state;
    }

    /**
     * Copies only the MdmAction fields, so the counters, timestamp and progress start at 0 and the
     * ack id at null; a null action throws NullPointerException.
     */
    public ActionState(MdmAction action) {
        this.uuid = action.getUuid();
        this.state = action.getState();

        this.message      = action.getMessage();
        this.errorCode    = action.getErrorCode();
        this.errorMessage = action.getErrorMessage();
    }

    //region Counter

    public Long getAckId() {
        return this.ackId;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getSendCount() {
        return this.sendCount;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void incrementSendCount() {
        this.sendCount++;
    }

    public void incrementRetryCount() {
        this.retryCount++;
    }

    //endregion

    //region Getters
    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getState() {
        return this.state;
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }
    //endregion

    //region Setters

    public void setErrorCode(int errorCode) {
        // Setting the same code keeps progress, e.g. progress 50 with errorCode 0, then
        // setErrorCode(0), still leaves progress at 50.
        if (errorCode != this.errorCode) {
            this.progress = 0;
            this.errorCode = errorCode;
        }
    }

    @Override
    public boolean hasError() {
        // Either part counts as an error: code 0 with a null or empty message is false, while code
        // 0 with message "x" is true, since TextUtils.isEmpty treats null and "" alike.
        return this.errorCode != 0 || !TextUtils.isEmpty(this.errorMessage);
    }

    @Override
    public boolean hasMessage() {
        return !TextUtils.isEmpty(this.message);
    }

    public void setErrorMessage(String errorMessage) {
        // Objects.equals also handles null on either side, so moving from null to null keeps
        // progress.
        if (!Objects.equals(errorMessage, this.errorMessage)) {
            this.progress = 0;
            this.errorMessage = errorMessage;
        }
    }

    public void setAckId(Long ackId) {
        this.ackId = ackId;
    }

    public void setMessage(String message) {
        if (!Objects.equals(message, this.message)) {
            this.progress = 0;
            this.message = message;
        }
    }

    public void setProgress(int progress) {
        // No range check is applied, and no other field changes here.
        this.progress = progress;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setState(String state) {
        // The progress is reset whenever the state changes to a new value.
        if (!Objects.equals(state, this.state)) {
            this.progress = 0;
            this.state = state;
        }
    }

    public void applyAction(MdmAction action) {
        // The check comes before any setter runs, so a mismatched action leaves this state
        // unchanged.
        if (!Objects.equals(action.getUuid(), this.uuid)) {
            throw new IllegalArgumentException("The specified action does not have the same UUID as this state.");
        }

        // Each setter compares and resets on its own, so a change in any one of the four fields
        // zeroes progress, and if all four match, progress is kept.
        this.setState(action.getState());
        this.setMessage(action.getMessage());
        this.setErrorCode(action.getErrorCode());
        this.setErrorMessage(action.getErrorMessage());
    }

    //endregion

    @Override
	public String toString() {
		// Only the UUID is printed; Locale.ENGLISH keeps the output independent of the device
		// locale.
		return String.format(Locale.ENGLISH, "Action {%s}", this.uuid);
	}
}
