package app.action3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Arguments of an action type this app does not know; only the type name is kept.
 */
public class UnknownAction implements Action3 {

    @Expose
    @SerializedName("type")
    private final String type;

    public UnknownAction(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "UnknownAction {" + type + "}";
    }
}
