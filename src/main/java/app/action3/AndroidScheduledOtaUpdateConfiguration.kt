package app.action3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.WeekDay as UpdateDay

/**
 * Represents the Ota Update configuration
 */
data class AndroidScheduledOtaUpdateConfiguration(

        /**
         * The type of the config
         */
        @Expose
        @SerializedName("type") val type: String,

        /**
         * The universally unique identifier of the configuration
         */
        @Expose
        @SerializedName("uuid") @get:JvmName("uuid") val uuid: String,

        /**
         * The boolean to enable or disable the configuration
         */
        @Expose
        @SerializedName("enabled") @get:JvmName("enabled") val enabled: Boolean,


        /**
         * Days to update
         */
        @Expose
        @SerializedName("updateDays") val updateDays: Set<UpdateDay>,

        /**
         * Time to update
         */
        @Expose
        @SerializedName("updateTime") val updateTime: String,

        /**
         * Time Zone for [updateTime]
         */
        @Expose
        @SerializedName("timeZoneId") val timeZoneId: String

) : Entity2 {
    override fun getUuid() = uuid

    override fun getEnabled() = enabled
}
