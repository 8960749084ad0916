/*
 * Holds an ordered list of app versions, a matching uuid set, and a set of categories headed by a
 * primary category. Callers add versions, may add categories, and call sort to order versions by
 * name. getCategoryName builds a label from the categories and caches it until addCategory clears
 * it. matchesAnyCategory lets callers filter groups by selected category uuids.
 */
package com.misalia.relution.model.entities;

import app.util.KeyComparator;
import util.StringUtils;

import app.util.SetUtils;

import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.app.CategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Versions implements Iterable<AppVersionModel>
{
    private static final Comparator<AppVersionModel> comparator;
    static
    {
        // Orders versions by the string form of their names.
        comparator = new KeyComparator<>( model -> ( (AppVersionModel) model ).getName().toString() );
    }

    private final CategoryModel primaryCategory;
    /**
     * Insertion order keeps the primary category first and shapes the label order; adding an equal
     * category again changes nothing.
     */
    private final Set<CategoryModel> categories = new LinkedHashSet<>( 1 );
    private final List<AppVersionModel> versions;
    /**
     * Mirrors the list's uuids but keeps each one only once.
     */
    private final Set<String> versionUuidSet;

    private String categoryName;


    public Versions( int size, CategoryModel primaryCategory )
    {
        // size is an initial capacity only; zero is allowed.
        this.versions = new ArrayList<>( size );
        this.versionUuidSet = SetUtils.newHashSetWithCapacity( size );

        this.primaryCategory = primaryCategory;

        categories.add( primaryCategory );
    }

    public Versions( Versions versions )
    {
        // The copy starts with no versions; only capacity, categories and the cached label are
        // carried over.
        this.versions = new ArrayList<>( versions.size() );
        this.versionUuidSet = SetUtils.newHashSetWithCapacity( versions.size() );

        this.primaryCategory = versions.primaryCategory;

        this.categories.addAll( versions.categories );
        this.categoryName = versions.categoryName;
    }


    private String createCategoryName()
    {
        // One category gives the primary category's name; two are joined with " & ".
        if ( categories.size() == 1 )
            return primaryCategory.getName().toString();

        else if ( categories.size() == 2 )
            return StringUtils.join( categories, " & " );

        List<CategoryModel> categoryModels = new ArrayList<>( categories );
        int lastIndex = categoryModels.size() - 1;

        // For categories A, B, C, it joins A and B with ", " and then appends " & " and C.
        return StringUtils.join( categoryModels.subList( 0, lastIndex ), ", " )
                + " & " + categoryModels.get( lastIndex  );
    }


    public static Versions getEmptyVersions( String locale )
    {
        CategoryModel uncategorizedCategory = CategoryModel.getUncategorizedCategory( locale );
        // Each call returns a new instance, so adding to one never affects another.
        return new Versions( 0, uncategorizedCategory );
    }


    public void add( AppVersionModel version )
    {
        // There is no duplicate check: adding the same version twice puts it in the list twice but
        // in the set once.
        versionUuidSet.add( version.getUuid() );
        versions.add( version );
    }

    void addCategory( CategoryModel category )
    {
        categories.add( category );
        // Clears the cached label so the next getCategoryName rebuilds it with the new category.
        categoryName = null;
    }

    public AppVersionModel get( int groupPosition )
    {
        // Indexes the current order, which changes after sort; an out-of-range position throws
        // IndexOutOfBoundsException.
        return versions.get( groupPosition );
    }

    public String getCategoryName()
    {
        if ( categoryName == null )
            categoryName = createCategoryName();

        return categoryName;
    }

    CategoryModel getPrimaryCategory()
    {
        return primaryCategory;
    }

    public Set<String> getUuids()
    {
        // Returns the live set, which later calls to add keep changing.
        return versionUuidSet;
    }

    public int indexOf( AppVersionModel appVersionModel )
    {
        // Returns -1 when the version is not in the list.
        return versions.indexOf( appVersionModel );
    }

    @Override
    public Iterator<AppVersionModel> iterator()
    {
        return versions.iterator();
    }

    /**
     * Returns true if the set is empty or contains the uuid of any of these categories.
     * Otherwise returns false.
     */
    public boolean matchesAnyCategory( Set<String> selectedCategoryUuids )
    {
        if ( selectedCategoryUuids.isEmpty() )
            return true;

        for ( CategoryModel category : categories )
            if ( selectedCategoryUuids.contains( category.getUuid() ) )
                return true;

        return false;
    }

    public int size()
    {
        return versions.size();
    }

    public void sort()
    {
        // Collections.sort is stable, so versions with equal names keep their insertion order.
        Collections.sort( versions, comparator );
    }
}
