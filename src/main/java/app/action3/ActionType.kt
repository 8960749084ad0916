/*
 * Enumerates action type strings, one constant per string. Gson maps a JSON string to a constant
 * through the @SerializedName on each constant, while the constructor argument serialName feeds
 * getApiName and toString, so both must carry the same text. Action keeps its type as a raw
 * String, so code that needs a constant has to match that string against getApiName. A string with
 * no matching constant has no ActionType to land on.
 */
package app.action3

import com.google.gson.annotations.SerializedName

/**
 * serialName is private, so callers reach the string only through getApiName or toString. The
 * built-in name property matches it for every constant here, but it would drift if a constant were
 * renamed while serialName and the annotation kept the old text.
 */
enum class ActionType( private val serialName : String ) {
    /**
     * Gson matches constants by string, not by position. ordinal, values() and compareTo do follow
     * this declaration order, so inserting a constant in the middle shifts the ordinal of every
     * constant after it.
     */
    @SerializedName( "ADD_LOCAL_WINDOWS_ACCOUNTS" ) ADD_LOCAL_WINDOWS_ACCOUNTS( "ADD_LOCAL_WINDOWS_ACCOUNTS" ) ,
    @SerializedName( "ADD_SHORTCUT" ) ADD_SHORTCUT( "ADD_SHORTCUT" ) ,
    @SerializedName( "ALERT" ) ALERT( "ALERT" ) ,
    @SerializedName( "BLUETOOTH" ) BLUETOOTH( "BLUETOOTH" ) ,
    @SerializedName( "DEPLOY_APP" ) DEPLOY_APP( "DEPLOY_APP" ) ,
    @SerializedName( "DEPLOY_ITUNES_APP" ) DEPLOY_ITUNES_APP( "DEPLOY_ITUNES_APP" ) ,
    @SerializedName( "DEPLOY_PLAYSTORE_APP" ) DEPLOY_PLAYSTORE_APP( "DEPLOY_PLAYSTORE_APP" ) ,
    @SerializedName( "DEPLOY_PROWISE_APP" ) DEPLOY_PROWISE_APP( "DEPLOY_PROWISE_APP" ) ,
    @SerializedName( "DEPLOY_STORE_APP" ) DEPLOY_STORE_APP( "DEPLOY_STORE_APP" ) ,
    @SerializedName( "LOCATE_DEVICE" ) LOCATE_DEVICE( "LOCATE_DEVICE" ) ,
    @SerializedName( "LOCK" ) LOCK( "LOCK" ) ,
    @SerializedName( "UNLOCK" ) UNLOCK( "UNLOCK" ) ,
    @SerializedName( "LOST_MODE_ENABLE" ) LOST_MODE_ENABLE( "LOST_MODE_ENABLE" ) ,
    @SerializedName( "LOST_MODE_DISABLE" ) LOST_MODE_DISABLE( "LOST_MODE_DISABLE" ) ,
    @SerializedName( "REQUEST_MIRRORING" ) REQUEST_MIRRORING( "REQUEST_MIRRORING" ) ,
    @SerializedName( "STOP_MIRRORING" ) STOP_MIRRORING( "STOP_MIRRORING" ) ,
    @SerializedName( "MESSAGE" ) MESSAGE( "MESSAGE" ) ,
    @SerializedName( "OPEN_FILE" ) OPEN_FILE( "OPEN_FILE" ) ,
    @SerializedName( "REBOOT" ) REBOOT( "REBOOT" ) ,
    @SerializedName( "SHUTDOWN" ) SHUTDOWN( "SHUTDOWN" ) ,
    @SerializedName( "ENABLE_REMOTE_DESKTOP" ) ENABLE_REMOTE_DESKTOP( "ENABLE_REMOTE_DESKTOP" ) ,
    @SerializedName( "DISABLE_REMOTE_DESKTOP" ) DISABLE_REMOTE_DESKTOP( "DISABLE_REMOTE_DESKTOP" ) ,
    @SerializedName( "REFRESH_DEVICE_INFO" ) REFRESH_DEVICE_INFO( "REFRESH_DEVICE_INFO" ) ,
    @SerializedName( "REMOVE_APP" ) REMOVE_APP( "REMOVE_APP" ) ,
    @SerializedName( "REMOVE_SHORTCUT" ) REMOVE_SHORTCUT( "REMOVE_SHORTCUT" ) ,
    @SerializedName( "RESET_PASSCODE" ) RESET_PASSCODE( "RESET_PASSCODE" ) ,
    @SerializedName( "SET_WINDOWS_USER_PASSWORD" ) SET_WINDOWS_USER_PASSWORD( "SET_WINDOWS_USER_PASSWORD" ) ,
    @SerializedName( "REVERSE_SSH" ) REVERSE_SSH( "REVERSE_SSH" ) ,
    @SerializedName( "UPDATE_OS" ) UPDATE_OS( "UPDATE_OS" ) ,
    @SerializedName( "UPDATE_PROWISE_OS" ) UPDATE_PROWISE_OS( "UPDATE_PROWISE_OS" ) ,
    @SerializedName( "WIPE" ) WIPE( "WIPE" ) ,
    @SerializedName( "RETURN_TO_SERVICE" ) RETURN_TO_SERVICE( "RETURN_TO_SERVICE" ) ,
    @SerializedName( "CLEAR_RESTRICTIONS_PASSWORD" ) CLEAR_RESTRICTIONS_PASSWORD( "CLEAR_RESTRICTIONS_PASSWORD" ) ,
    @SerializedName( "PERSONAL_HOTSPOT" ) PERSONAL_HOTSPOT( "PERSONAL_HOTSPOT" ) ,
    @SerializedName( "MALWARE_SCAN" ) MALWARE_SCAN( "MALWARE_SCAN" ) ,
    @SerializedName( "RELEASE_FROM_AWAIT_CONFIGURATION" ) RELEASE_FROM_AWAIT_CONFIGURATION( "RELEASE_FROM_AWAIT_CONFIGURATION" ) ,
    @SerializedName( "SET_LOCAL_ADMIN_PASSWORD" ) SET_LOCAL_ADMIN_PASSWORD( "SET_LOCAL_ADMIN_PASSWORD" ) ,
    @SerializedName( "EXECUTE_SHELL_SCRIPT" ) EXECUTE_SHELL_SCRIPT( "EXECUTE_SHELL_SCRIPT" ) ,
    @SerializedName( "EXECUTE_POWERSHELL_SCRIPT" ) EXECUTE_POWERSHELL_SCRIPT( "EXECUTE_POWERSHELL_SCRIPT" ) ,
    @SerializedName( "DEPLOY_DESKTOP_APP" ) DEPLOY_DESKTOP_APP( "DEPLOY_DESKTOP_APP" ) ,
    @SerializedName( "DEPLOY_CLASSIC_APP" ) DEPLOY_CLASSIC_APP( "DEPLOY_CLASSIC_APP" ) ,
    @SerializedName( "DEPLOY_DMG_APP" ) DEPLOY_DMG_APP( "DEPLOY_DMG_APP" ) ,
    @SerializedName( "REFRESH_CELLULAR_PLANS" ) REFRESH_CELLULAR_PLANS( "REFRESH_CELLULAR_PLANS" ) ,
    @SerializedName( "DELETE_USER" ) DELETE_USER( "DELETE_USER" ) ,
    @SerializedName( "INSTALL_OFFICE" ) INSTALL_OFFICE( "INSTALL_OFFICE" ) ,
    @SerializedName( "REMOVE_OFFICE" ) REMOVE_OFFICE( "REMOVE_OFFICE" ) ,
    @SerializedName( "LOG_OUT_USER" ) LOG_OUT_USER( "LOG_OUT_USER" ) ,
    @SerializedName( "DEPLOY_WINGET_APP" ) DEPLOY_WINGET_APP( "DEPLOY_WINGET_APP" ) ,
    @SerializedName( "UPDATE_MDM_PROFILE" ) UPDATE_MDM_PROFILE( "UPDATE_MDM_PROFILE" ) ,
    @SerializedName( "CLEAR_APP_DATA" ) CLEAR_APP_DATA( "CLEAR_APP_DATA" ) ,
    @SerializedName( "DECLARATIVE_MANAGEMENT" ) DECLARATIVE_MANAGEMENT( "DECLARATIVE_MANAGEMENT" ) ,
    @SerializedName( "SYNCML_DEBUG" ) SYNCML_DEBUG( "SYNCML_DEBUG" ) ,
    @SerializedName( "LOG_UPLOAD" ) LOG_UPLOAD( "LOG_UPLOAD" ) ,
    @SerializedName( "DEBUG" ) DEBUG( "DEBUG" ) ,
    @SerializedName( "DEPLOY_IOT_FIRMWARE_APP" ) DEPLOY_IOT_FIRMWARE_APP( "DEPLOY_IOT_FIRMWARE_APP" ) ,
    @SerializedName( "LEDS_ON" ) LEDS_ON( "LEDS_ON" ) ,
    @SerializedName( "LEDS_OFF" ) LEDS_OFF( "LEDS_OFF" ) ,
    @SerializedName( "LEDS_ON_SINGLE" ) LEDS_ON_SINGLE( "LEDS_ON_SINGLE" ) ,
    @SerializedName( "LEDS_OFF_SINGLE" ) LEDS_OFF_SINGLE( "LEDS_OFF_SINGLE" ) ,
    @SerializedName( "START_KNX_ENROLLMENT" ) START_KNX_ENROLLMENT( "START_KNX_ENROLLMENT" ) ,
    @SerializedName( "START_BACNET_ENROLLMENT" ) START_BACNET_ENROLLMENT( "START_BACNET_ENROLLMENT" ) ,
    @SerializedName( "ADVERTISING_UPDATE" ) ADVERTISING_UPDATE( "ADVERTISING_UPDATE" ) ,
    @SerializedName( "CHANGE_POLICY" ) CHANGE_POLICY( "CHANGE_POLICY" ) ,
    @SerializedName( "DATA_CHANGED" ) DATA_CHANGED( "DATA_CHANGED" ) ,
    @SerializedName( "DISPLAY_TEMPLATE" ) DISPLAY_TEMPLATE( "DISPLAY_TEMPLATE" ) ,
    @SerializedName( "START_CALIBRATION" ) START_CALIBRATION( "START_CALIBRATION" ) ,
    @SerializedName( "START_ENROLLMENT" ) START_ENROLLMENT( "START_ENROLLMENT" ) ,
    @SerializedName( "PING" ) PING( "PING" ) ,
    @SerializedName( "UPDATE_PUSH" ) UPDATE_PUSH( "UPDATE_PUSH" ) ,
    @SerializedName( "WITHDRAW" ) WITHDRAW( "WITHDRAW" ) ,
    @SerializedName( "DEPLOY_EDUCATION" ) DEPLOY_EDUCATION( "DEPLOY_EDUCATION" ) ,
    @SerializedName( "REMOVE_EDUCATION" ) REMOVE_EDUCATION( "REMOVE_EDUCATION" ) ,
    @SerializedName( "DEVICE_NAME" ) DEVICE_NAME( "DEVICE_NAME" ) ,
    @SerializedName( "APPLE_APP_ATTRIBUTES" ) APPLE_APP_ATTRIBUTES( "APPLE_APP_ATTRIBUTES" ) ,
    @SerializedName( "REFRESH_COMPANION_DEVICE_INFO" ) REFRESH_COMPANION_DEVICE_INFO( "REFRESH_COMPANION_DEVICE_INFO" ) ,
    @SerializedName( "REGISTRY" ) REGISTRY( "REGISTRY" ) ,
    @SerializedName( "CHANGE_SCRIPT" ) CHANGE_SCRIPT( "CHANGE_SCRIPT" ) ,
    @SerializedName( "REFRESH_MANAGED_CONFIGURATION" ) REFRESH_MANAGED_CONFIGURATION( "REFRESH_MANAGED_CONFIGURATION" ) ,
    @SerializedName( "SET_WALLPAPER" ) SET_WALLPAPER( "SET_WALLPAPER" ) ,
    @SerializedName( "QUERY_DEVICE_INFO" ) QUERY_DEVICE_INFO( "QUERY_DEVICE_INFO" ) ,
    @SerializedName( "QUERY_APP_LISTS" ) QUERY_APP_LISTS( "QUERY_APP_LISTS" ) ,
    @SerializedName( "PRECONFIGURE_DEVICE" ) PRECONFIGURE_DEVICE( "PRECONFIGURE_DEVICE" ) ,
    @SerializedName( "DEVICE_LOGGING" ) DEVICE_LOGGING( "DEVICE_LOGGING" ) ,
    @SerializedName( "INSTALL_MEDIA" ) INSTALL_MEDIA( "INSTALL_MEDIA" ) ,
    @SerializedName( "REMOVE_MEDIA" ) REMOVE_MEDIA( "REMOVE_MEDIA" ) ,
    @SerializedName( "WEB_HOOK" ) WEB_HOOK( "WEB_HOOK" ) ,
    @SerializedName( "I_BEACON_CHANGED" ) I_BEACON_CHANGED( "I_BEACON_CHANGED" ) ,
    /**
     * The semicolon after the last constant ends the entry list and is required because members
     * follow it. A new constant goes before it, with a comma after the previous entry.
     */
    @SerializedName( "RELUTION_ZONE_CHANGED" ) RELUTION_ZONE_CHANGED( "RELUTION_ZONE_CHANGED" ) ;

    /**
     * Returns the exact string stored for this type; for example, REBOOT.getApiName() gives
     * "REBOOT". Compare it with Action.type to match a raw type string to a constant. The
     * comparison is case-sensitive, so "reboot" matches nothing.
     */
    fun getApiName() = serialName

    /**
     * Overridden so that string templates and concatenation produce serialName instead of Kotlin's
     * default, which is name. Both give the same text for every constant now, but this one stays
     * tied to serialName.
     */
    override fun toString() = serialName

    /**
     * Empty, but it makes ActionType.Companion exist, so extension functions can be declared on it
     * and called as ActionType.someHelper(...) without editing this file.
     */
    companion object
}
