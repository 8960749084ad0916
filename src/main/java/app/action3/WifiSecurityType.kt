/*
 * Lists the Wi-Fi authentication kinds, which Gson reads and writes under the same names that
 * toString returns.
 */
package app.action3

import com.google.gson.annotations.SerializedName

enum class WifiSecurityType(private val value: String) {

    @SerializedName("NONE")
    NONE("NONE"),

    @SerializedName("WPA2")
    WPA2("WPA2");

    override fun toString() = value

    companion object

}
