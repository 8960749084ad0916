/*
 * Defines a fixed set of role constants, each built with its role name as both uuid and name, and
 * lets Gson read roles from JSON through the name field.
 */
package com.misalia.relution.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRole extends ApiObject
{
    /**
     * The USER constant carries the name USER_USER; getName returns that string, not the
     * constant's name.
     */
    public static final UserRole USER = new UserRole( "USER_USER" );
    public static final UserRole ADMIN = new UserRole( "ADMIN" );

    public static final UserRole APPSTORE_USER = new UserRole( "APPSTORE_USER" );
    public static final UserRole APP_REVIEWER = new UserRole( "APP_REVIEWER" );
    public static final UserRole APP_CREATOR = new UserRole( "APP_CREATOR" );
    public static final UserRole APP_DEVELOPER = new UserRole( "APP_DEVELOPER" );
    public static final UserRole SETTING_CREATOR = new UserRole( "SETTING_CREATOR" );


    @SerializedName( "name" )
    @Expose
    private final String name;


    /**
     * Gives deserialization a no-argument constructor; name stays null until Gson sets it.
     */
    @SuppressWarnings( "unused" )
    private UserRole()
    {
        this.name = null;
    }

    private UserRole( String roleName )
    {
        this( roleName, roleName );
    }

    /**
     * The uuid goes to the ApiObject constructor.
     */
    private UserRole( String uuid, String roleName )
    {
        super( uuid );

        this.name = roleName;
    }


    public String getName()
    {
        return name;
    }
}
