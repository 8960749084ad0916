package com.misalia.relution.model.actions;

import app.action3.Action3;

import android.app.admin.DevicePolicyManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.HashSet;
import java.util.Set;

/**
 * Resets the devices password/PIN.
 * <p/>
 * The following arguments are possible:
 * <ul>
 * <li>{@code newPassword} The password the device will be reset to</li>
 * <li>{@code resetPasswordFlags} Flags which can be used to tweak the password reset behaviour. The set of flags
 * contains these supported values:
 * <ul>
 * <li>{@code REQUIRE_ENTRY}: passed to the reset as {@link DevicePolicyManager#RESET_PASSWORD_REQUIRE_ENTRY}.</li>
 * <li>{@code DO_NOT_ASK_CREDENTIALS_ON_BOOT}: passed to the reset as
 * {@link DevicePolicyManager#RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT}.</li>
 * <li>{@code LOCK_NOW}: the device is locked after the password has been reset.</li>
 * </ul>
 * </li>
 * </ul>
 */
public class PasscodeResetAction extends Action<PasscodeResetAction.Arguments> {

    public static final String RESET_SUCCESS     = "Password has been reset to \"%s\" with flags %s";
    public static final String FLAG_DO_NOT_ASK_CREDENTIALS_ON_BOOT = "DO_NOT_ASK_CREDENTIALS_ON_BOOT";
    public static final String FLAG_LOCK_NOW = "LOCK_NOW";
    public static final String FLAG_REQUIRE_ENTRY = "REQUIRE_ENTRY";

    public static final String RESET_ERROR = "Password could NOT be reset to \"%s\", device either has no password or password quality is insufficient";

    /**
     * The flags set starts empty, so getFlags yields 0 when the payload has no flags.
     */
    public static class Arguments implements Action3 {
        @Expose
        @SerializedName("type")               private String type;

        @Expose
        @SerializedName("newPassword")        private String newPassword;
        
        @Expose
        @SerializedName("resetPasswordFlags") private final Set<String> resetPasswordFlags = new HashSet<>();

        public String getType() {
            return type;
        }

        static Set<String> getResetPasswordFlags(Arguments arguments) {
            return arguments.resetPasswordFlags;
        }
        static String getNewPassword(Arguments arguments) {
            return arguments.newPassword;
        }
    }


    public PasscodeResetAction(ActionModel actionModel,
                               Arguments arguments,
                               ActionCallback callback) {
        super(actionModel, arguments, callback);
    }

    /**
     * Any exception, such as a SecurityException without admin rights, becomes a 500 failure
     * instead of escaping. A false return from resetPassword is a separate failure.
     */
    @Override
    protected ActionResult execute(Arguments arguments) {
        try {
            final DevicePolicyManager dpm = MdmApplication.getDevicePolicyManager();

            if (!dpm.resetPassword(Arguments.getNewPassword(arguments), getFlags(arguments))) {
                return ActionResult.failure(500, RESET_ERROR, Arguments.getNewPassword(arguments));
            }

            // LOCK_NOW is not a reset flag and is acted on only after a successful reset.
            final Set tags = Arguments.getResetPasswordFlags(arguments);
            if (tags.contains(FLAG_LOCK_NOW)){
                dpm.lockNow();
            }
            
            // The result text contains the new password and the raw flag set.
            return ActionResult.success(RESET_SUCCESS, Arguments.getNewPassword(arguments), Arguments.getResetPasswordFlags(arguments));

        } catch (Exception e) {
            return ActionResult.failure(500, "Failed to reset password: %s", e.getMessage());
        }
    }

    /**
     * Maps flag names to DevicePolicyManager bits. Unknown names and LOCK_NOW add no bits.
     * Example: {REQUIRE_ENTRY, LOCK_NOW} gives only RESET_PASSWORD_REQUIRE_ENTRY.
     */
    private int getFlags(Arguments arguments) {
        int value = 0;
        final Set tags = Arguments.getResetPasswordFlags(arguments);

        if (tags.contains(FLAG_DO_NOT_ASK_CREDENTIALS_ON_BOOT)) {
            value |= DevicePolicyManager.RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT;
        }

        if (tags.contains(FLAG_REQUIRE_ENTRY)) {
            value |= DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY;
        }

        return value;
    }
}
