package app.dao

import android.content.pm.PackageInfo
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.misalia.relution.model.entities.app.AppVersionModel
import com.misalia.relution.model.entities.mdm.ManagedApp

@Dao
interface ManagedAppDao: ClearableDao {
    @Query("SELECT * FROM managedApps")
    fun getAllApps(): List<ManagedApp>

    @Query("SELECT * FROM managedApps WHERE status = :status")
    fun getAppsByStatus(status: Int): List<ManagedApp>

    /**
     * LIMIT 1 returns one row even if several share a package name.
     */
    @Query("SELECT * FROM managedApps WHERE packageName = :packageName LIMIT 1")
    fun findAppByName(packageName: String): ManagedApp?

    fun findByVersion(version: AppVersionModel): ManagedApp {
        // Never returns null; an unknown package gives a new entity.
        return findOrCreateApp(version.packageName)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApp(app: ManagedApp?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApps(apps: List<ManagedApp?>?)

    @Update
    fun updateApp(app: ManagedApp?)

    /**
     * Same lookup keyed by the package name of the installed package.
     */
    fun findByPackageInfo(packageInfo: PackageInfo): ManagedApp {
        return findOrCreateApp(packageInfo.packageName)
    }

    /**
     * Finds the app entity by its package name.
     * If the app entity does not exist in the database,
     * a new entity for the package name is created.
     *
     * @param packageName
     * @return the [ManagedApp] entity
     */
    fun findOrCreateApp(packageName: String): ManagedApp {
        // The new entity is not inserted here; it exists in the database only once the caller
        // stores it.
        return findAppByName(packageName) ?: ManagedApp(packageName)
    }
}
