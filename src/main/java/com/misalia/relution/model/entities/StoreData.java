/*
 * Holds one snapshot of the app store: the app and category lists, the permissions used to judge
 * them, where the snapshot came from and when it was made. The server and cache constructors call
 * initialize. It applies the locale, indexes apps by uuid and package name, and indexes every
 * version by uuid. It also picks each app's best version and splits versions into release, update,
 * review and development lists. Versions are counted before the lists are built, so each list
 * starts with an exact capacity. The offline constructor skips initialize and leaves every index
 * and list empty.
 */
package com.misalia.relution.model.entities;

import credentials.CredentialsHolder;
import auth.DefaultCredentials;
import app.util.KeyComparator;

import app.util.MapUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.app.AppModel;
import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.app.CategoryModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StoreData
{
    /**
     * Marks strings taken from the three SOURCE_ constants; source retention means it leaves
     * nothing in compiled classes.
     */
    @Retention( RetentionPolicy.SOURCE )
    @interface Sources {}

    /**
     * Possible values of source, returned by getSource; each constructor sets exactly one of them.
     */
    static final String SOURCE_CACHE = "Cache";
    static final String SOURCE_OFFLINE = "Offline";
    static final String SOURCE_SERVER = "Server";


    /**
     * Per-state version totals that count gathers in initialize and that size the four grouped
     * lists.
     */
    private int developmentCount;
    private int releaseCount;
    private int reviewCount;
    private int updateCount;
    /**
     * Decides whether review and development versions may become an app's best version; release
     * versions need no check.
     */
    private final CredentialsHolder permissions;
    private final String source;

    /**
     * Gson maps the JSON keys apps, categories and date onto these fields; the unannotated fields
     * below are derived by initialize.
     */
    @SerializedName( "apps" )
    @Expose
    private final List<AppModel> apps;

    @SerializedName( "categories" )
    @Expose
    private final List<CategoryModel> categories;

    /**
     * Creation time in milliseconds since the epoch; Long.MIN_VALUE marks an offline or
     * invalidated store.
     */
    @SerializedName( "date" )
    @Expose
    private long date;

    private Map<String, AppModel> packageNameAppMap;
    private Map<String, AppModel> uuidAppMap;
    private Map<String, AppVersionModel> uuidVersionMap;
    /**
     * bestVersions holds at most one version per app; the other four split versions by release
     * state, and updateList is a subset of releaseList.
     */
    private Versions bestVersions;
    private Versions developmentList;
    private Versions releaseList;
    private Versions reviewList;
    private Versions updateList;


    /**
     * Creates an empty, offline, invalidated and <em>not usable</em> store.
     */
    public StoreData( String locale )
    {
        source = SOURCE_OFFLINE;
        // Same marker that invalidate sets.
        date = Long.MIN_VALUE;

        apps = Collections.emptyList();
        categories = Collections.emptyList();
        permissions = new DefaultCredentials();

        // With empty maps, every lookup by uuid or package name returns null.
        uuidAppMap = Collections.emptyMap();
        packageNameAppMap = Collections.emptyMap();
        uuidVersionMap = Collections.emptyMap();

        // All five fields point to one shared empty instance; initialize replaces each one before
        // anything is added.
        Versions emptyList = Versions.getEmptyVersions( locale );

        bestVersions = emptyList;
        releaseList = emptyList;
        updateList = emptyList;
        reviewList = emptyList;
        developmentList = emptyList;
    }

    public StoreData( List<AppModel> apps, List<CategoryModel> categories, CredentialsHolder permissions, String locale )
    {
        source = SOURCE_SERVER;
        date = System.currentTimeMillis();

        // The wrapper blocks changes made through this store, but it is a view, so later changes
        // to the caller's list still show through.
        this.apps = Collections.unmodifiableList( apps );
        this.categories = Collections.unmodifiableList( categories );
        this.permissions = permissions;

        initialize( locale );
    }

    /**
     * Cache constructor.
     */
    public StoreData( StoreData cache, List<CategoryModel> categories, CredentialsHolder permissions, String locale )
    {
        source = SOURCE_CACHE;
        // Keeps the cached snapshot's date, so the store's age reflects the original fetch and not
        // this rebuild.
        date = cache.getCreationDate();

        // Apps are reused from the cache while categories and permissions are fresh, so initialize
        // recomputes best versions under the new permissions.
        this.apps = Collections.unmodifiableList( cache.getApps() );
        this.categories = Collections.unmodifiableList( categories );
        this.permissions = permissions;

        initialize( locale );
    }


    private void count( AppVersionModel version )
    {
        // Switching on a null release state throws NullPointerException; states other than these
        // three are not counted.
        switch ( version.getReleaseState() )
        {
            case "RELEASE":
                releaseCount++;

                // Only release versions whose installation state equals 3 count as updates; group
                // applies the same test, so counts and lists match.
                if ( version.getInstallationState() == 3 )
                    updateCount++;

                break;


            case "REVIEW":
                reviewCount++;
                break;

            case "DEVELOPMENT":
                developmentCount++;
                break;
        }
    }

    private AppVersionModel getBestVersion( AppModel app )
    {
        /*
         * Prefers the release version, then a review or development version
         * the permissions allow for this app.
         */

        AppVersionModel bestVersion = null;

        // Release wins without a permission check. An app that has only a development version and
        // lacks develop permission yields null.
        if ( app.hasVersion( "RELEASE" ) )
            bestVersion = app.getVersion( "RELEASE" );

        else if ( app.hasVersion( "REVIEW" ) && permissions.canReview( app ) )
            bestVersion = app.getVersion( "REVIEW" );

        else if ( app.hasVersion( "DEVELOPMENT" ) && permissions.canDevelop( app ) )
            bestVersion = app.getVersion( "DEVELOPMENT" );

        // Finally: We might not have matched anything.
        return bestVersion;

    }

    /**
     * Mirrors count case for case; each list was sized from its count, so a mismatch would only
     * make a list grow past its initial capacity.
     */
    private void group( AppVersionModel version )
    {
        switch ( version.getReleaseState() )
        {
            case "RELEASE":
                releaseList.add( version );

                if ( version.getInstallationState() == 3 )
                    updateList.add( version );

                break;


            case "REVIEW":
                reviewList.add( version );
                break;

            case "DEVELOPMENT":
                developmentList.add( version );
                break;
        }
    }

    public AppModel getAppByPackageName( String packageName )
    {
        // Returns null for an unknown package name; if two apps share one, the later app in apps
        // wins because its put replaced the earlier entry.
        return packageNameAppMap.get( packageName );
    }

    public AppModel getAppByUuid( String uuid )
    {
        return uuidAppMap.get( uuid );
    }

    public List<AppModel> getApps()
    {
        return apps;
    }

    public List<CategoryModel> getCategories()
    {
        return categories;
    }

    public long getCreationDate()
    {
        return date;
    }

    public Versions getReleaseList()
    {
        return releaseList;
    }

    public String getSource()
    {
        return source;
    }

    public AppVersionModel getVersionByUuid( String uuid )
    {
        return uuidVersionMap.get( uuid );
    }

    public Collection<AppVersionModel> getVersions()
    {
        // View over the uuid map: versions sharing a uuid appear once, and order follows the map,
        // not the name sort.
        return uuidVersionMap.values();
    }

    /**
     * Rebuilds every derived field from apps, categories and permissions; the constructors call it
     * only after assigning all three.
     */
    public void initialize( String locale )
    {
        // Apply the locale to all apps and categories
        setLocale( locale );

        // Pre-initialize all version-based data structures based on app count.
        int appCount = apps.size();
        // One slot per app, since each app contributes at most one best version.
        Versions bestVersions = new Versions( appCount, CategoryModel.getUncategorizedCategory( locale ) );
        Map<String, AppModel> uuidAppMap = MapUtils.newHashMapWithCapacity( appCount );
        Map<String, AppModel> packageNameAppMap = MapUtils.newHashMapWithCapacity( appCount );

        // Collects the versions of all apps.
        List<AppVersionModel> versions = new ArrayList<>( Math.round( appCount * 1.75F ) );

        for ( AppModel app : apps )
        {
            // Put it in the map!
            uuidAppMap.put( app.getUuid(), app );
            // A duplicate uuid or package name replaces the earlier mapping.
            packageNameAppMap.put( app.getPackageName(), app );

            // Add its versions to the list, too!
            List<AppVersionModel> appVersions = app.getVersions();

            // Links each version back to its app before the versions are refreshed and sorted
            // below.
            for ( AppVersionModel version : appVersions )
                version.setApp( app );

            versions.addAll( appVersions );

            // Collect the best version of each app
            AppVersionModel bestVersion = getBestVersion( app );

            // Apps with no eligible version are left out of bestVersions.
            if ( bestVersion != null )
                bestVersions.add( bestVersion );
        }

        // Sort app versions by name, so each group below keeps that order.
        Collections.sort( versions, new KeyComparator<>( model -> model.getName().toString() ) );

        // Set data structures
        bestVersions.sort();
        // Locals are fully built before being assigned, so the fields go straight from their old
        // values to finished ones.
        this.bestVersions = bestVersions;

        this.uuidAppMap = uuidAppMap;
        this.packageNameAppMap = packageNameAppMap;

        // Sized after collection, when the exact version count is known.
        uuidVersionMap = MapUtils.newHashMapWithCapacity( versions.size() );

        // Index, refresh and count all versions
        for ( AppVersionModel version : versions )
        {
            uuidVersionMap.put( version.getUuid(), version );
            // Runs after setApp above, so each version already has its app when refreshed.
            version.refresh();

            count( version );
        }

        // Every list uses the uncategorized category as its primary category.
        this.releaseList = new Versions( releaseCount, CategoryModel.getUncategorizedCategory( locale ) );
        this.updateList = new Versions( updateCount, CategoryModel.getUncategorizedCategory( locale ) );
        this.reviewList = new Versions( reviewCount, CategoryModel.getUncategorizedCategory( locale ) );
        this.developmentList = new Versions( developmentCount, CategoryModel.getUncategorizedCategory( locale ) );

        // Grouping waits until the lists exist, and creating them needs the counts from the loop
        // above.
        for ( AppVersionModel version : versions )
            group( version );
    }

    public void invalidate()
    {
        // Leaves all data usable and only resets the date to the offline marker.
        date = Long.MIN_VALUE;
    }

    public void setLocale( String locale )
    {
        // initialize calls this first, so every app and category carries the locale before
        // indexing.
        for ( AppModel app : apps )
            app.setLocale( locale );

        for ( CategoryModel category : categories )
            category.setLocale( locale );
    }
}
