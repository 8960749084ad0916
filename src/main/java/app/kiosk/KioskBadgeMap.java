/*
 * Gson-serializable map of badges keyed by component name, holding at most one badge per
 * component.
 */
package app.kiosk;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class KioskBadgeMap
{
    @Expose
    @SerializedName("badgeMap")
    private Map<String, KioskBadge> badgeMap = new HashMap<>();

    public KioskBadgeMap()
    {
    }

    public KioskBadge getBadge(String componentName)
    {
        return badgeMap.get(componentName);
    }

    public boolean putBadge(KioskBadge badge)
    {
        String component = badge.getComponent();
        // Badges without a component are refused with false; a second badge for the same component
        // replaces the first.
        if (component == null || component.length() == 0)
        {
            return false;
        }

        badgeMap.put(component, badge);
        return true;
    }

    public void removeBadge(KioskBadge badge)
    {
        String component = badge.getComponent();
        // A badge with a null or empty component clears every entry rather than one.
        if (TextUtils.isEmpty(component))
        {
            badgeMap.clear();
        } else
        {
            badgeMap.remove(component);
        }
    }

    public void replaceWith(KioskBadgeMap other)
    {
        // Takes over the other instance's map object itself, so later changes through either
        // instance show in both.
        this.badgeMap = other.badgeMap;
    }

    @Override
    public String toString()
    {
        return badgeMap.toString();
    }
}
