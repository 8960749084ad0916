/*
 * Lists the values Action.state accepts; Gson maps each JSON string to a constant by its
 * @SerializedName, and toString returns the constructor string, which is the same text for every
 * constant.
 */
package app.action3

import com.google.gson.annotations.SerializedName

enum class ActionState( private val serialName : String ) {
    @SerializedName( "NEW" ) NEW( "NEW" ) ,
    @SerializedName( "PENDING" ) PENDING( "PENDING" ) ,
    @SerializedName( "PUSH_SENT" ) PUSH_SENT( "PUSH_SENT" ) ,
    @SerializedName( "DELIVERED_CANCELABLE" ) DELIVERED_CANCELABLE( "DELIVERED_CANCELABLE" ) ,
    @SerializedName("DELIVERED") DELIVERED( "DELIVERED" ) ,
    @SerializedName( "DELIVERY_CONFIRMED" ) DELIVERY_CONFIRMED( "DELIVERY_CONFIRMED" ) ,
    @SerializedName( "EXECUTED" ) EXECUTED( "EXECUTED" ) ,
    @SerializedName( "CANCELLED" ) CANCELLED( "CANCELLED" ) ,
    @SerializedName( "NOT_NOW" ) NOT_NOW( "NOT_NOW" ) ,
    /**
     * A JSON state string outside this list leaves Action.state null under Gson's enum handling
     * rather than raising an error.
     */
    @SerializedName( "ERROR" ) ERROR( "ERROR" ) ;

    override fun toString() = serialName

    companion object

}
