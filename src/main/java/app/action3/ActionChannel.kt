/*
 * Lists the values Action.channel accepts from JSON; Gson matches each by @SerializedName, and
 * toString returns the same uppercase text.
 */
package app.action3

import com.google.gson.annotations.SerializedName

enum class ActionChannel( private val serialName : String ) {
    @SerializedName( "DEVICE" ) DEVICE( "DEVICE" ) ,
    @SerializedName( "USER" ) USER( "USER" ) ,
    @SerializedName( "COMPANION" ) COMPANION( "COMPANION" ) ,
    @SerializedName( "AGENT" ) AGENT( "AGENT" ) ;

    override fun toString() = serialName

    companion object

}
