package app.action3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The server's answer to an action list request: the API status ("0" for success), the actions
 * found and, on failure, the error codes with their messages.
 */
public class ActionListResponse {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("results")
    private List<Action> results;

    @Expose
    @SerializedName("errors")
    private Map<String, String> errors;

    public String getStatus() {
        return status;
    }

    public List<Action> getResults() {
        return results;
    }

    public Map<String, String> getErrors() {
        return errors;
    }
}
