package app.action3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents the result(s) of an AppControl application
 *
 * @property [errors] The errors, keyed by package name
 */
data class AppControlResult(

        /**
         * Inner errors
         */
        @Expose
        @SerializedName("errors") private val errors: Map<String, Error> = emptyMap()

){

    /**
     * Get the list of errors
     */
    fun getErrors(): List<Error> = errors.values.toList()

    /**
     * Whether the given package has an error whose type is not [ERROR_TYPE_NONE]; always false when [messageType] is 0.
     */
    fun hasError(packageName: String, messageType: Int):Boolean{
        // The null check comes first so the !! cannot throw; a package missing from errors returns
        // false, the same as one with ERROR_TYPE_NONE.
        if(errors[packageName]!=null
                && errors[packageName]!!.errorType != ERROR_TYPE_NONE //Silly but we will treat NONE as null
                && messageType!=0
        )return true

        return false
    }

    /**
     * Has Error?
     */
    fun hasErrors() =
            errors.isNotEmpty()

    /**
     * Represents an error from an AppControl application
     *
     * @property [packageName] The string representation of the Android package
     * @property [errorType] The integer value of the error
     * @property [message] The message of the error
     */
    data class Error(

            /**
             * The string representation of the Android package
             */
            @Expose
            @SerializedName("packageName") val packageName: String,

            /**
             * The integer value of the error
             */
            @Expose
            @SerializedName("errorType") val errorType: Int,

            /**
             * The message of the error
             */
            @Expose
            @SerializedName("message") val message: String?

    )

    companion object{

        // An entry with this type is ignored by hasError, yet hasErrors still counts it, since it
        // only checks that the map is non-empty.
        const val ERROR_TYPE_NONE = 0x0

    }

}
