/*
 * Carries the app name and package name for the DEPLOY_PROWISE_APP action type; because type is
 * marked @Transient, Gson's default rules skip it during serialization.
 */
package com.misalia.relution.model.actions

import app.action3.Action3 as ActionArguments
import app.action3.ActionType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeployProwiseAppActionDetails(
        @Expose
        @Transient
        override val type: String = ActionType.DEPLOY_PROWISE_APP.getApiName(),

        @Expose
        @SerializedName("appName")
        val appName: String? = null,

        @Expose
        @SerializedName("packageName")
        val packageName: String? = null
) : ActionArguments
