/*
 * Lists, on a background thread, the user packages that the app compliance check selects, as
 * ListedApp objects sorted by display name. execute collects the package names into a set and
 * passes the set, with the policy, to filterUninstallable. It then walks the original package list
 * again to turn each kept name back into its PackageInfo.
 */
package app.compliance;

import app.action3.AppScheduler;

import app.packages.PackageUtils;

import app.util.KeyComparator;

import android.content.pm.PackageInfo;

import com.misalia.relution.model.entities.mdm.ListedApp;
import com.misalia.relution.model.entities.mdm.PolicedApp;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListPolicedAppsTask extends BackgroundTask {

    private final AppComplianceConfigurationService kioskPolicy;
    private final AppScheduler appComplianceChecker;

    public ListPolicedAppsTask(AppComplianceConfigurationService kioskPolicy, AppScheduler appComplianceChecker, TaskListener listener) {
        super(listener);
        this.kioskPolicy = kioskPolicy;
        this.appComplianceChecker = appComplianceChecker;
    }

    @Override
    protected TaskResult execute() {
        List<PackageInfo> userPackages = PackageUtils.getUserPackages();

        // - Collect the package names of all user packages
        Set<String> packageNames = new HashSet<>(userPackages.size());
        for (PackageInfo packageInfo : userPackages) {
            packageNames.add(packageInfo.packageName);
        }

        // - Filter by app compliance policy
        Set<String> filteredNames = appComplianceChecker.filterUninstallable(kioskPolicy, packageNames);

        // - Create list for all policed package names
        ArrayList<PolicedApp> policedApps = new ArrayList<>(userPackages.size());
        // Iterating the package list rather than the filtered set keeps each PackageInfo at hand.
        // The list's capacity of userPackages.size() is only an upper bound.
        for (PackageInfo packageInfo : userPackages) {
            if (filteredNames.contains(packageInfo.packageName)) {
                policedApps.add(new ListedApp(packageInfo));
            }
        }

        // - Sort the list by app display name
        Collections.sort(policedApps, new KeyComparator<>(policedApp -> policedApp.getDisplayName()));

        return TaskResult.succeededWith(policedApps);
    }

}
