package com.misalia.relution.model.actions

import app.action3.Action3
import app.action3.ActionType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Details of a Prowise "Update OS" action.
 */
data class UpdateProwiseOSActionDetails(
    @Transient
    @Expose
    /**
     * Action type descriptor.
     */
    override val type: String = ActionType.UPDATE_PROWISE_OS.getApiName(),

    @SerializedName("scheduledUpdateTimestamp")
    @Expose
    val scheduledUpdateTimestamp: Double? = -1.0
) : Action3
