/*
 * Lists values that Gson reads and writes by @SerializedName; toString returns the constructor
 * string, so de prints as "de".
 */
package app.action3

import com.google.gson.annotations.SerializedName

enum class Language( private val value : String  ) {
    @SerializedName( "en" ) en( "en" ) ,
    @SerializedName( "de" ) de( "de" ) ,
    @SerializedName( "es" ) es( "es" ) ,
    @SerializedName( "zh" ) zh( "zh" ) ; //chinese

    override fun toString()= value

    companion object

}
