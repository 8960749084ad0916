/*
 * Immutable value for a badge on one component: a type, a count and a color, built as a COUNT
 * badge by the public constructor or restored from a Parcel or Gson. isReset decides whether the
 * badge clears its component, and equals and hashCode compare all four fields, so two badges
 * differ if any one of them differs.
 */
package app.kiosk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

public class KioskBadge implements Parcelable
{
    public static final Parcelable.Creator<KioskBadge> CREATOR = new Parcelable.Creator<KioskBadge>()
    {
        public KioskBadge createFromParcel(Parcel in)
        {
            return new KioskBadge(in);
        }

        public KioskBadge[] newArray(int size)
        {
            return new KioskBadge[size];
        }
    };

    @Expose
    @SerializedName("type")
    private final String type;

    @Expose
    @SerializedName("component")
    private final String component;

    @Expose
    @SerializedName("count")
    private final int count;

    @Expose
    @SerializedName("color")
    private final int color;


    public KioskBadge(String component, int count, int color)
    {
        // Badges built here are always COUNT; other types arrive only through a Parcel, Gson or a
        // copy of such a badge.
        this.type = "COUNT";
        this.component = component;
        this.count = count;
        this.color = color;
    }

    public KioskBadge(KioskBadge other)
    {
        this.type = other.type;
        this.component = other.component;
        this.count = other.count;
        this.color = other.color;
    }

    protected KioskBadge(Parcel src)
    {
        // Reads the fields in the exact order writeToParcel writes them; since count and color are
        // both ints, reordering one side alone would silently swap them.
        this.type = src.readString();
        this.component = src.readString();
        this.count = src.readInt();
        this.color = src.readInt();
    }

    public int getColor()
    {
        return color;
    }

    public String getComponent()
    {
        return component;
    }

    public int getCount()
    {
        return count;
    }

    public String getType()
    {
        return type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public boolean isReset()
    {
        // A RESET badge, or a COUNT badge with count 0 such as new KioskBadge("a", 0, color),
        // counts as a reset; any other type, including null, does not.
        return Objects.equals(type, "RESET") || (Objects.equals(type, "COUNT") && count == 0);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KioskBadge that = (KioskBadge) o;
        return count == that.count &&
                color == that.color &&
                Objects.equals(type, that.type) &&
                Objects.equals(component, that.component);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, component, count, color);
    }

    @Override
    public String toString()
    {
        return String.format(Locale.ENGLISH, "{ type: '%s', component: '%s', count: %d, color: %d }",
                type, component, count, color);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(type);
        dest.writeString(component);
        dest.writeInt(count);
        dest.writeInt(color);
    }
}
