/*
 * Represents a user profile whose fields Gson fills from JSON, plus a cached display name derived
 * from them. The display name prefers salutation plus surname, adds the given name, then falls
 * back to the username and then the email. empty returns one lazily created instance whose fields
 * are all null.
 */
package com.misalia.relution.model.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;

public class User extends ApiObject
{
    /**
     * Created on the first call to empty and returned by every later call.
     */
    private static User sDefaultUser;

    /**
     * Null until getDisplayName first builds it.
     */
    private String mDisplayName;

    /**
     * Final fields with null initializers; Gson assigns them by reflection, so the constructor
     * never sets them.
     */
    @SerializedName( "name" )
    @Expose
    private final String name = null;
    @SerializedName( "salutation" )
    @Expose
    private final String salutation = null;
    @SerializedName( "givenName" )
    @Expose
    private final String firstName = null;
    @SerializedName( "surname" )
    @Expose
    private final String lastName = null;
    @SerializedName( "position" )
    @Expose
    private final String position = null;
    @SerializedName( "email" )
    @Expose
    private final String email = null;
    @SerializedName( "phone" )
    @Expose
    private final String phone = null;


    private User()
    {}

    private String createDisplayName()
    {
        StringBuilder name = new StringBuilder();

        // Salutation "Mr", surname "Smith" and given name "John" give "Mr Smith, John"; only
        // "John" gives "John".
        if ( !TextUtils.isEmpty( salutation ) && !TextUtils.isEmpty( lastName ) )
        {
            name.append( salutation );
            name.append( " " );
            name.append( lastName );
        }

        else if ( !TextUtils.isEmpty( lastName ) )
            name.append( lastName );

        if ( !TextUtils.isEmpty( firstName ) )
        {
            if ( name.length() > 0 )
                name.append( ", " );

            name.append( firstName );
        }

        // These checks test null, not emptiness, but an empty username appends nothing, so the
        // email is still tried.
        if ( name.length() == 0 && this.name != null )
            name.append( this.name );

        if ( name.length() == 0 && this.email != null )
            name.append( this.email );

        // Returns an empty string when every field is empty or null.
        return name.toString();
    }


    public static User empty()
    {
        if ( User.sDefaultUser == null )
            User.sDefaultUser = new User();

        return sDefaultUser;
    }

    public static boolean isAllowedToDebug()
    {
        return MdmApplication.getInstance().isEmulator();
    }

    public String getDisplayName()
    {
        // An empty result is also cached, because only null triggers a rebuild.
        if ( mDisplayName == null )
            mDisplayName = createDisplayName();

        return mDisplayName;
    }

    public String getEmail()
    {
        return email;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getPosition()
    {
        return position;
    }

    public String getUsername()
    {
        return this.name;
    }
}
