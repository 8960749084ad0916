package com.misalia.relution.model.actions

import app.action3.Action3
import app.action3.ActionType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.misalia.relution.model.entities.mdm.ActionModel

/**
 * Base class for [ActionType.UPDATE_OS] Action implementations.
 *
 * Returns failure result.
 */
open class UpdateOsAction(
    parent: ActionModel,
    arguments: Arguments,
    callback: ActionCallback?
) : Action<UpdateOsAction.Arguments>(parent, arguments, callback) {
    //########## Methods - Override Action ##########//
    override fun execute(arguments: Arguments): ActionResult =
        ActionResult.failure(400, Arguments.UPDATE_OS_NOT_SUPPORTED)

    //########## End - Override Action ##########//

    //########## Type - Arguments ##########//
    data class Arguments(
        @SerializedName("type")
        @Expose
        override val type: String = ActionType.UPDATE_OS.getApiName(),

        @SerializedName("mode")
        @Expose
        val mode: String? = null,

        @SerializedName("productKey")
        @Expose
        val productKey: String? = null,

        @SerializedName("productVersion")
        @Expose
        val productVersion: String? = null
    ) : Action3 {
        //########## Companion Object - Arguments ##########//
        companion object {
            /**
             * These are the values the mode argument is compared against. A null mode falls
             * through to the default failure in execute, which ignores mode, productKey and
             * productVersion entirely. Subclasses that override execute are expected to interpret
             * them.
             */
            const val MODE_DEFAULT: String = "DEFAULT"
            /**
             * Kept as plain strings rather than an enum, so an unknown mode from the server still
             * deserializes through Gson instead of failing; callers have to treat unmatched values
             * themselves.
             */
            const val MODE_INSTALL_ASAP: String = "INSTALL_ASAP"
            /**
             * UPDATE_OS_INSTALL_STARTED takes the version as its single %s, for example "14.1"
             * gives "The Installation of OS Update 14.1 was initiated".
             */
            const val MODE_NOTIFY_ONLY: String = "NOTIFY_ONLY"

            // Error Message Strings
            /**
             * An error message used when the OS update action is not supported by the device.
             */
            internal const val UPDATE_OS_NOT_SUPPORTED = "Update OS is not supported on this device"

            /**
             * An information message used when the OS update has initiated.
             */
            internal const val UPDATE_OS_INSTALL_STARTED = "The Installation of OS Update %s was initiated"

            /**
             * An error message used when the passed arguments for OS update are invalid.
             */
            internal const val UPDATE_OS_INVALID_ARGUMENTS = "Update OS the parameters are invalid"

            /**
             * An error message used when the OS failed to update.
             */
            internal const val UPDATE_OS_FAILED = "OS Update failed"
        } //########## End - Companion Object - Arguments ##########//
    } //########## End - Type - Arguments ##########//
}
