/*
 * Converts Action3 values to and from JSON for Gson, acting as both deserializer and serializer.
 * On reading, deserialize takes the "type" string from the JSON object and compares it with
 * ActionType API names and three literal names. On a match it hands the same element back to
 * Gson's context to build the chosen class. Anything unmatched becomes an UnknownAction holding
 * the type name. On writing, serialize delegates to serializeAction, which passes the value
 * straight to the context, and no state is kept between calls.
 */
package app.action

import app.action3.Action3
import app.action3.ActionType
import app.action3.UnknownAction
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.misalia.relution.model.actions.AlertAction
import com.misalia.relution.model.actions.AppDeployActionArguments
import com.misalia.relution.model.actions.AppRemoveActionBase
import com.misalia.relution.model.actions.DeleteFileAction
import com.misalia.relution.model.actions.DeployProwiseAppActionDetails
import com.misalia.relution.model.actions.DeviceNameActionDetails
import com.misalia.relution.model.actions.DownloadFileAction
import com.misalia.relution.model.actions.LocateDeviceAction
import com.misalia.relution.model.actions.LogUploadAction
import com.misalia.relution.model.actions.MessageSendAction
import com.misalia.relution.model.actions.MigrateAction
import com.misalia.relution.model.actions.PasscodeResetAction
import com.misalia.relution.model.actions.PlayStoreDeployAction
import com.misalia.relution.model.actions.RebootAction
import com.misalia.relution.model.actions.ShortcutAddAction
import com.misalia.relution.model.actions.ShortcutRemoveAction
import com.misalia.relution.model.actions.UpdateOsAction
import com.misalia.relution.model.actions.UpdateProwiseOSActionDetails
import com.misalia.relution.model.actions.WithdrawDeviceAction
import java.lang.reflect.Type

/**
 * Holds no fields, so behaviour depends only on the arguments of each call.
 */
internal class ActionTypeAdapter : JsonDeserializer<Action3>,
                                   JsonSerializer<Action3> {

    // Picks the concrete arguments class from the "type" field; unknown types become UnknownAction.
    override fun deserialize(element: JsonElement?,
                             typeOfT: Type,
                             context: JsonDeserializationContext): Action3 {
        // A null element yields UnknownAction("UNKNOWN") instead of an exception.
        if (element == null) {
            return UnknownAction("UNKNOWN")
        }

        // getAsJsonObject requires the element to be a JSON object. A missing "type" member makes
        // get return null, so type stays null and no branch below matches it.
        val type = element.getAsJsonObject().get("type")
                ?.getAsString()

        // Branches are tested top to bottom and the first equal name wins. For example, a "type"
        // of "MIGRATE" selects MigrateAction.Arguments.
        val cls: Class<*>? = when {
            type == ActionType.ADD_SHORTCUT.getApiName() ->
                ShortcutAddAction.Arguments::class.java
            type == ActionType.ALERT.getApiName() ->
                AlertAction.Arguments::class.java
            type == ActionType.DEPLOY_APP.getApiName() ->
                AppDeployActionArguments::class.java
            type == ActionType.DEPLOY_PLAYSTORE_APP.getApiName() ->
                PlayStoreDeployAction.Arguments::class.java
            type == ActionType.DEPLOY_PROWISE_APP.getApiName() ->
                DeployProwiseAppActionDetails::class.java
            type == ActionType.LOCATE_DEVICE.getApiName() ->
                LocateDeviceAction.Arguments::class.java
            type == ActionType.MESSAGE.getApiName() ->
                MessageSendAction.Arguments::class.java
            type == ActionType.OPEN_FILE.getApiName() ->
                DownloadFileAction.Arguments::class.java
            type == ActionType.REBOOT.getApiName() ->
                RebootAction.Arguments::class.java
            type == ActionType.REMOVE_APP.getApiName() ->
                AppRemoveActionBase.Arguments::class.java
            type == ActionType.REMOVE_SHORTCUT.getApiName() ->
                ShortcutRemoveAction.Arguments::class.java
            type == ActionType.RESET_PASSCODE.getApiName() ->
                PasscodeResetAction.Arguments::class.java
            type == ActionType.UPDATE_OS.getApiName() ->
                UpdateOsAction.Arguments::class.java
            type == ActionType.UPDATE_PROWISE_OS.getApiName() ->
                UpdateProwiseOSActionDetails::class.java
            type == ActionType.WITHDRAW.getApiName() ->
                WithdrawDeviceAction.Arguments::class.java
            type == ActionType.DEVICE_NAME.getApiName() ->
                DeviceNameActionDetails::class.java
            // These three names are compared as fixed strings rather than through ActionType API
            // names.
            type == "DELETE_FILE" ->
                DeleteFileAction.Arguments::class.java
            type == "LOG_UPLOAD" ->
                LogUploadAction.Arguments::class.java
            type == "MIGRATE" ->
                MigrateAction.Arguments::class.java
            else ->
                null
        }

        if (cls != null) {
            // The element is deserialized as the selected concrete class and returned as Action3.
            // The !! turns a null result from the context into a NullPointerException.
            return context.deserialize<Action3>(element, cls)!!
        } else {
            // A missing type gives UnknownAction("UNKNOWN"), while an unrecognised name such as
            // "FOO" gives UnknownAction("FOO"), so the original name survives.
            return UnknownAction(type?: "UNKNOWN")
        }
    }

    /**
     * typeOfSrc is ignored, and context.serialize(src) uses the runtime class of src to choose how
     * it is written.
     */
    fun serializeAction(src: Action3,
                        typeOfSrc: Type,
                        context: JsonSerializationContext): JsonElement {
        return context.serialize(src)
    }

    /**
     * Delegates wholly to serializeAction with the same arguments.
     */
    override fun serialize(src: Action3,
                           typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {
        return this.serializeAction(src, typeOfSrc, context)
    }
}
