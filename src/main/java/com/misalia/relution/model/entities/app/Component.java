/*
 * Describes an app component for display, identified by an AppIdentifier and carrying a sort
 * index, a display name and an optional category name. Components are ordered by category, then
 * index, then name.
 */
package com.misalia.relution.model.entities.app;

import app.action3.AppIdentifier;

import java.text.Collator;
import java.util.Objects;

public class Component implements Comparable<Component> {
    private final AppIdentifier locator;
    private final int index;
    private final String displayName;
    private final String categoryName;
    /**
     * A default-locale Collator per instance; compareTo uses the collator of the receiving
     * component.
     */
    private final Collator collator = Collator.getInstance();

    @Override
    public int compareTo(Component another)
    {
        if (Objects.equals(this.categoryName, another.categoryName))
        {
            // Within one category a lower index sorts first, so indexes 2 and 5 give -3. Equal
            // indexes fall back to comparing the display names.
            return this.index == another.index ? this.collator.compare(this.displayName, another.displayName)
                    : this.index - another.index;
        }
        else
        {
            // Components without a category sort after those that have one.
            if (this.categoryName == null)
            {
                return 1;
            }

            if (another.categoryName == null)
            {
                return -1;
            }

            return this.collator.compare(this.categoryName, another.categoryName);
        }
    }

    public Component(AppIdentifier locator, int index, String displayName, String category) {
        this.locator = locator;
        this.index = index;
        this.displayName = displayName;
        this.categoryName = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Component component = (Component) o;
        // Equality and hashCode depend only on the locator, while ordering ignores it.
        return locator.equals(component.locator);
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public AppIdentifier getLocator() {
        return this.locator;
    }

    @Override
    public int hashCode() {
        return locator.hashCode();
    }

    @Override
    public String toString() {
        return this.displayName;
    }
}
