package com.misalia.relution.model.entities.mdm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.entities.common.Entity;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * An action to run on this device (table Action). Actions come from the server (Gson reads the
 * server's field names) or are created on the device with {@link #ActionModel(String, Action.ActionMap)};
 * the latter are internal and never reported to the server.
 * <p>
 * The arguments arrive as the JSON object "details" and are kept as JSON text in the
 * Parameters column ({@link #getArgumentString()}).
 * <p>
 * Retry and timeout are absolute dates in epoch milliseconds; 0 means none is set.
 */
public class ActionModel extends Entity implements MdmAction {

    /** Marks the creator of actions that were created on the device itself. */
    public static final String CREATED_BY_DEVICE = "device";

    private static final Gson ARGUMENTS_GSON = new Gson();

    /**
     * Receives the progress of an executing action.
     */
    public interface ActionStateListener {
        /** The action reached a final state (EXECUTED, ERROR or CANCELLED). */
        void onCompleted(ActionModel model);

        /** The action runs and reported an intermediate result. */
        void onExecuting(ActionModel model);

        /** The action waits for a retry, a timeout or the device to come online. */
        void onSuspended(ActionModel model);

        /** The action moved to the given state. */
        void onStateChanged(ActionModel model, String newState);
    }

    private Long id;

    @Expose @SerializedName("uuid") private String uuid;

    @Expose @SerializedName("device") private String deviceUuid;

    @Expose @SerializedName("state") private String state;

    @Expose @SerializedName("type") private String type;

    /** The arguments as read from JSON; turned into {@link #argumentString} on first use. */
    @Expose @SerializedName("details") private Map<String, Object> arguments;

    private String argumentString;

    @Expose @SerializedName("retryCount") private int retryCount;

    private long retryDate;

    private long timeoutDate;

    /** Progress of the executing action, kept between executions (see ActionResult). */
    private int internalState;

    @Expose @SerializedName("comment") private String comment;

    private String message;

    @Expose @SerializedName("errorCode") private int errorCode;

    @Expose @SerializedName("errorMessage") private String errorMessage;

    @Expose @SerializedName("deliveredDate") private long delivered;

    @Expose @SerializedName("creationDate") private long created;

    @Expose @SerializedName("createdBy") private String createdBy;

    @Expose @SerializedName("modificationDate") private long changed;

    @Expose @SerializedName("modifiedBy") private String changedBy;

    /** Set for a result whose state need not be reported to the server on its own. */
    private transient boolean suppressStatusUpdate;

    public ActionModel(Long id, String uuid, String state, String type, int internalState, int retryCount,
                       long retryDate, long timeoutDate, String message, int errorCode, String errorMessage) {
        this.id = id;
        this.uuid = uuid;
        this.state = state;
        this.type = type;
        this.internalState = internalState;
        this.retryCount = retryCount;
        this.retryDate = retryDate;
        this.timeoutDate = timeoutDate;
        this.message = message;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * A new internal action of the given type, ready to be delivered to its executor.
     */
    public ActionModel(String type, Action.ActionMap arguments) {
        this.uuid = UUID.randomUUID().toString();
        this.state = "PENDING";
        this.type = type;
        this.arguments = arguments;
        this.created = System.currentTimeMillis();
        this.changed = this.created;
        this.createdBy = CREATED_BY_DEVICE;
        markAsChanged();
    }

    /** Whether the action was created on the device and is unknown to the server. */
    public boolean isInternal() {
        return CREATED_BY_DEVICE.equals(createdBy);
    }

    /**
     * The arguments as JSON text, or null when the action has none.
     */
    public String getArguments() {
        if (argumentString == null && arguments != null) {
            argumentString = ARGUMENTS_GSON.toJson(arguments);
        }
        return argumentString;
    }

    public String getArgumentString() {
        return argumentString;
    }

    public void setArgumentString(String argumentString) {
        if (!Objects.equals(argumentString, this.argumentString)) {
            this.argumentString = argumentString;
            markAsChanged();
        }
    }

    /** Sets the timeout to the given delay from now; a delay of 0 or less clears it. */
    public void setTimeout(long delay) {
        setTimeoutDate(delay > 0 ? System.currentTimeMillis() + delay : 0L);
    }

    public boolean isTimeoutRequired() {
        return timeoutDate > 0;
    }

    /** Sets the next retry to the given delay from now. */
    public void setRetryDelay(long delay) {
        setRetryDate(System.currentTimeMillis() + delay);
    }

    /** Whether a retry is scheduled for a time still to come. */
    public boolean isRetryRequired() {
        return retryDate > System.currentTimeMillis();
    }

    public void increaseRetryCount() {
        setRetryCount(retryCount + 1);
    }

    /** Whether the current state is to be reported to the server. */
    public boolean hasStatusUpdate() {
        return !suppressStatusUpdate;
    }

    public void setSuppressStatusUpdate(boolean suppressStatusUpdate) {
        this.suppressStatusUpdate = suppressStatusUpdate;
    }

    @Override
    protected void markAsChanged() {
        changed = System.currentTimeMillis();
        super.markAsChanged();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        if (!Objects.equals(uuid, this.uuid)) {
            this.uuid = uuid;
            markAsChanged();
        }
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    @Override
    public String getState() {
        return state;
    }

    public void setState(String state) {
        if (!Objects.equals(state, this.state)) {
            this.state = state;
            markAsChanged();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (!Objects.equals(type, this.type)) {
            this.type = type;
            markAsChanged();
        }
    }

    public int getInternalState() {
        return internalState;
    }

    public void setInternalState(int internalState) {
        if (internalState != this.internalState) {
            this.internalState = internalState;
            markAsChanged();
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        if (retryCount != this.retryCount) {
            this.retryCount = retryCount;
            markAsChanged();
        }
    }

    public long getRetryDate() {
        return retryDate;
    }

    public void setRetryDate(long retryDate) {
        if (retryDate != this.retryDate) {
            this.retryDate = retryDate;
            markAsChanged();
        }
    }

    public long getTimeoutDate() {
        return timeoutDate;
    }

    public void setTimeoutDate(long timeoutDate) {
        if (timeoutDate != this.timeoutDate) {
            this.timeoutDate = timeoutDate;
            markAsChanged();
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        if (!Objects.equals(message, this.message)) {
            this.message = message;
            markAsChanged();
        }
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        if (errorCode != this.errorCode) {
            this.errorCode = errorCode;
            markAsChanged();
        }
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        if (!Objects.equals(errorMessage, this.errorMessage)) {
            this.errorMessage = errorMessage;
            markAsChanged();
        }
    }

    @Override
    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    @Override
    public boolean hasError() {
        return errorCode != 0 || !TextUtils.isEmpty(errorMessage);
    }

    public long getDelivered() {
        return delivered;
    }

    public void setDelivered(long delivered) {
        this.delivered = delivered;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getChanged() {
        return changed;
    }

    public void setChanged(long changed) {
        this.changed = changed;
    }

    public String getChangedBy() {
        return changedBy;
    }

    public void setChangedBy(String changedBy) {
        this.changedBy = changedBy;
    }

    /** Two models are the same action when their uuids match. */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ActionModel)) {
            return false;
        }
        return Objects.equals(uuid, ((ActionModel) o).uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s {%s}", type, uuid);
    }
}
