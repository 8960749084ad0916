/*
 * Parcelable value holding an id, an enabled flag and week, hour and min fields, so it can be
 * passed between Android components. writeToParcel and the private Parcel constructor must keep
 * the same field order: id, enabled as 1 or 0, week, hour, min.
 */
package com.telrevel.android.sdk.time.util;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeUtil implements Parcelable {
    /**
     * These defaults apply to the three-argument constructor: id 0 and enabled true.
     */
    public int id = 0;
    public boolean enable = true;
    public int week;
    public int hour;
    public int min;

    public TimeUtil(int week, int hour, int min) {
        this.week = week;
        this.hour = hour;
        this.min = min;
    }

    public TimeUtil(int id, boolean enable, int week, int hour, int min) {
        this.id = id;
        this.enable = enable;
        this.week = week;
        this.hour = hour;
        this.min = min;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would silently assign values to the wrong fields.
     */
    private TimeUtil (Parcel in) {
        id = in.readInt();
        // Any value other than 1 reads back as false.
        enable = in.readInt() == 1?true:false;
        week = in.readInt();
        hour = in.readInt();
        min = in.readInt();
    }

    public static final Creator<TimeUtil> CREATOR = new Creator<TimeUtil>() {
        @Override
        public TimeUtil createFromParcel(Parcel in) {
            return new TimeUtil(in);
        }

        @Override
        public TimeUtil[] newArray(int size) {
            return new TimeUtil[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        if (enable) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(week);
        dest.writeInt(hour);
        dest.writeInt(min);
    }

    public String toString() {
        return "TimeUtil{" + "id='" + id + "', " + "enable='" + enable + "', " + "week='" + week + "', " +
                "hour='" + hour + "', " +  "min='" + min + "'}";
    }
}
