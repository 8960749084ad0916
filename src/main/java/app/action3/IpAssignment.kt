package app.action3

import com.google.gson.annotations.SerializedName

enum class IpAssignment(private val value: String) {

    /** The IP address, subnet mask, and gateway assigned to the adapter come from a Dynamic Host Configuration Protocol (DHCP) server.  */
    @SerializedName("DHCP")
    DHCP("DHCP"),

    /** The IP address, subnet mask, gateway, and DNS servers are configured statically.  */
    @SerializedName("STATIC")
    STATIC("STATIC");

    override fun toString() = value

    companion object

}
