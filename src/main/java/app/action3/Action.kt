/*
 * Holds one action record as Gson reads it from JSON, with each property bound by @SerializedName
 * to a key of the same name. Every constructor parameter has a default, so the class gets a
 * no-argument constructor and keys missing from the JSON stay null or 0. A 0 in deliveredDate,
 * creationDate, modificationDate or errorCode therefore looks the same whether the server sent 0
 * or sent nothing. Only uuid and type are public; the other values are visible only through the
 * generated equals, hashCode, toString and copy.
 */
package app.action3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Action (
    @Expose @SerializedName( "uuid" ) val uuid : String? = null ,
    @Expose @SerializedName( "comment" ) private val comment : String? = null ,
    @Expose @SerializedName( "state" ) private val state : ActionState? = null ,
    // The type is kept as the server names it, so types missing from ActionType still reach the action factory.
    @Expose @SerializedName( "type" ) val type : String? = null ,
    @Expose @SerializedName( "channel" ) private val channel : ActionChannel? = null ,
    @Expose @SerializedName( "deliveredDate" ) private val deliveredDate : Long = 0 ,
    @Expose @SerializedName( "result" ) private val result : String? = null ,
    @Expose @SerializedName( "errorCode" ) private val errorCode : Int = 0 ,
    @Expose @SerializedName( "errorMessage" ) private val errorMessage : String? = null ,
    @Expose @SerializedName( "errorMessageRaw" ) private val errorMessageRaw : String? = null ,
    @Expose @SerializedName( "retryCount" ) private val retryCount : Int = 0 ,
    @Expose @SerializedName( "createdByUuid" ) private val createdByUuid : String? = null ,
    @Expose @SerializedName( "createdBy" ) private val createdBy : String? = null ,
    @Expose @SerializedName( "creationDate" ) private val creationDate : Long = 0 ,
    @Expose @SerializedName( "modifiedBy" ) private val modifiedBy : String? = null ,
    @Expose @SerializedName( "modificationDate" ) private val modificationDate : Long = 0 ,
    @Expose @SerializedName( "externalId" ) private val externalId : String? = null ,
    @Expose @SerializedName( "userId" ) private val userId : String? = null ,
    @Expose @SerializedName( "details" ) private val details : Action3? = null ,
    @Expose @SerializedName( "priority" ) private val priority : Int = 0 ,
    @Expose @SerializedName( "deviceGroupUuid" ) private val deviceGroupUuid : String? = null ,
    @Expose @SerializedName( "deviceGroupName" ) private val deviceGroupName : String? = null ,
    @Expose @SerializedName( "subActionCount" ) private val subActionCount : Int = 0 ,
    @Expose @SerializedName( "device" ) private val device : String? = null
)
