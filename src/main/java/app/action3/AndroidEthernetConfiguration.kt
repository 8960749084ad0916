package app.action3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents the Ethernet configuration
 */
data class AndroidEthernetConfiguration(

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
         * The type of IP configuration
         */
        @Expose
        @SerializedName("ipAssignment") val ipAssignment: IpAssignment,

        /**
         * The IP address of the adapter.
         */
        @Expose
        @SerializedName("ipAddress") val ipAddress: String,

        /**
         * The subnet mask assigned to the adapter.
         */
        @Expose
        @SerializedName("subnetMask") val subnetMask: String,

        /**
         * The gateway assigned to the adapter.
         */
        @Expose
        @SerializedName("gateway") val gateway: String,

        /**
         * The DNS server addresses used by the adapter.
         */
        @Expose
        @SerializedName("dnsServers") val dnsServers: List<String>

) : Entity2 {
    override fun getUuid() = uuid

    override fun getEnabled() = enabled
}
