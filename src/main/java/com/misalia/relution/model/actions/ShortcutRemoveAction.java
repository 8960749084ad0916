package com.misalia.relution.model.actions;

import app.action3.Action3;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Carries a shortcut-removal request through the shared Action flow, but its execute step reports
 * failure for every request without reading the arguments.
 */
public class ShortcutRemoveAction extends Action<ShortcutRemoveAction.Arguments> {

    /**
     * Arguments for this action.
     */
    public static class Arguments implements Action3 {

        @Expose
        @SerializedName("label")
        String label;

        @Expose
        @SerializedName("url")
        String url;

        @Expose
        @SerializedName("type")
        private String type;

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    private final Context context;
    public ShortcutRemoveAction(Context context, ActionModel actionModel, Arguments arguments,
                                Action.ActionCallback actionCallback) {
        super(actionModel, arguments, actionCallback);
        this.context = context;
    }

    @Override
    protected ActionResult execute(Arguments arguments) {
        // The 503 code and the message reach the caller through ActionResult.failure, and label,
        // url and type are never used here.
        return ActionResult.failure(503, "This version of Android no longer supports programmatic removal of shortcuts.");
    }
}
