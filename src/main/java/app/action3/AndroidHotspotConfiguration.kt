package app.action3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents the hotspot configuration
 */
data class AndroidHotspotConfiguration(

        /**
         * The type of the configuration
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
         * The type of authentication
         */
        @Expose
        @SerializedName("authentication") val authentication: WifiSecurityType,

        /**
         * The band of frequency
         */
        @Expose
        @SerializedName("frequencyBand") val frequencyBand: WifiBand,

        /**
         * The SSID of the network
         */
        @Expose
        @SerializedName("ssid") val ssid: String,

        /**
         * The boolean to hide or expose the SSID
         */
        @Expose
        @SerializedName("hiddenSSID") val hiddenSSID: Boolean,

        /**
         * The passphrase of the network
         */
        @Expose
        @SerializedName("passphrase") val passphrase: String

) : Entity2 {
    override fun getUuid() = uuid

    override fun getEnabled() = enabled
}
