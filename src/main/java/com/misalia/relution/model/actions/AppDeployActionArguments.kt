/*
 * Holds the Gson-mapped arguments of an app deployment action: the file to deploy, an optional
 * display name and network type, and flags for a silent install, uninstalling on withdrawal and
 * launching the app, each false unless set.
 */
package com.misalia.relution.model.actions

import app.action3.Action3 as ActionArguments
import app.action3.ActionType
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppDeployActionArguments(
        @Expose
        @SerializedName("type")
        override val type: String = ActionType.DEPLOY_APP.getApiName(),
        @Expose
        @SerializedName("fileUuid")
        val fileUuid: String? = null,
        @Expose
        @SerializedName("appName")
        val appName: String? = null,
        @Expose
        @SerializedName("silent")
        val isSilent: Boolean = false,
        @Expose
        @SerializedName("uninstallOnWithdraw")
        val isUninstallOnWithdraw: Boolean = false,
        @Expose
        @SerializedName("networkType")
        val networkType: String? = null,
        @Expose
        @SerializedName("launchApp")
        val isLaunchApp: Boolean = false
) : ActionArguments {
        /**
         * TextUtils.isEmpty treats null and "" alike, so an empty appName with fileUuid "abc"
         * yields "abc", and the result is null only when fileUuid is null as well.
         */
        val name: String?
                get() = if (TextUtils.isEmpty(appName)) fileUuid else appName
}
