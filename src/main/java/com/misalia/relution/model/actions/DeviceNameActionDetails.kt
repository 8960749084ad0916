/*
 * Carries the target device name for the DEVICE_NAME action type; being @Transient, type is
 * excluded by Gson's default rules.
 */
package com.misalia.relution.model.actions

import app.action3.Action3 as ActionArguments
import app.action3.ActionType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviceNameActionDetails(
        @Expose
        @Transient
        override val type: String = ActionType.DEVICE_NAME.getApiName(),

        @Expose
        @SerializedName("deviceName")
        val deviceName: String? = null
) : ActionArguments
