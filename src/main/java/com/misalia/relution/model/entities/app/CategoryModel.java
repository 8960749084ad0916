/*
 * Represents an app category with a localized name, either read from JSON or built locally as the
 * synthetic uncategorized entry. It supplies a comparator that sorts categories by name and puts
 * that entry last.
 */
package com.misalia.relution.model.entities.app;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.ApiObject;
import com.misalia.relution.model.entities.LocalizedText;

import java.text.Collator;
import java.util.Comparator;
import java.util.Objects;

public class CategoryModel extends ApiObject {

    public static final String UUID_UNCATEGORIZED = "uuid://category/uncategorized";

    public static CategoryModel getUncategorizedCategory(String locale) {
        return new CategoryModel(UUID_UNCATEGORIZED, ResourceIds.categoryUncategorized, locale);
    }

    @SerializedName("name")
    @Expose
    private final LocalizedText name;

    private CategoryModel() {
        this.name = new LocalizedText();
    }

    private CategoryModel(String uuid, int resourceId, String locale) {
        super(uuid);
        this.name = new LocalizedText();
        // The uncategorized name comes from the app's string resources and is stored under the
        // given locale.
        this.name.put(locale, MdmApplication.getInstance().getString(resourceId));
    }

    public LocalizedText getName() {
        return this.name;
    }

    public void setLocale(String locale) {
        this.name.setLocale(locale);
    }

    @Override
    public String toString() {
        return this.name.toString();
    }

    public static final class SortByName implements Comparator<CategoryModel> {

        private final Collator collator;

        public SortByName() {
            this.collator = Collator.getInstance();
            // At secondary strength, case differences are ignored, while accent differences still
            // count.
            this.collator.setStrength(Collator.SECONDARY);
        }

        @Override
        public int compare(CategoryModel a, CategoryModel b) {
            if (Objects.equals(a, b)) {
                return 0;
            }

            // The uncategorized entry sorts after every other category: it returns 1 as the first
            // argument and -1 as the second.
            if (Objects.equals(a.getUuid(), UUID_UNCATEGORIZED)) {
                return 1;
            } else {
                if (Objects.equals(b.getUuid(), UUID_UNCATEGORIZED)) {
                    return -1;
                }
            }

            // Otherwise the string forms of the two names are compared with the collator.
            String as = a.getName().toString();
            String bs = b.getName().toString();
            return this.collator.compare(as, bs);
        }
    }
}
