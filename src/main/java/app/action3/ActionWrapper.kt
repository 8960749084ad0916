/*
 * Models a list reply: Gson fills results with Action records, keeping status and errors public
 * and message, exception, total and extras private. Because exception is typed Any, Gson stores
 * whatever JSON arrives there as maps, lists, strings, doubles or booleans.
 */
package app.action3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActionWrapper (
    @Expose @SerializedName( "status" ) val status : String? = null ,
    @Expose @SerializedName( "message" ) private val message : String? = null ,
    @Expose @SerializedName( "errors" ) val errors : Map<String , String> ? = null ,
    @Expose @SerializedName( "exception" ) private val exception : Any? = null ,
    @Expose @SerializedName( "total" ) private val total : Long = 0 ,
    @Expose @SerializedName( "results" ) val results : List<Action> ? = null ,
    @Expose @SerializedName( "extras" ) private val extras : Map<String , Any> ? = null
)
