/*
 * Wi-Fi bands whose Gson names and toString both give the band label.
 */
package app.action3

import com.google.gson.annotations.SerializedName

enum class WifiBand(private val label: String) {
    @SerializedName("GHZ_2_4")
    _2_4("GHZ_2_4"),

    @SerializedName("GHZ_5")
    _5("GHZ_5");

    override fun toString(): String = label

    companion object
}
