package app.compliance;

import android.content.pm.PackageInfo;

import app.action3.AppScheduler;
import app.packages.PackageUtils;

import com.misalia.relution.model.entities.mdm.ViolationDetailsAppCompliance;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks the installed apps against the app compliance policy. The result lists the installed
 * apps the policy forbids (to uninstall) and the required apps that are not installed (to
 * install).
 */
public class AppComplianceVerificationTask extends BackgroundTask {

    private final AppComplianceConfigurationService compliance;
    private final AppScheduler appControl;

    public AppComplianceVerificationTask(AppComplianceConfigurationService compliance, AppScheduler appControl,
            TaskListener listener) {
        super(listener);
        this.compliance = compliance;
        this.appControl = appControl;
    }

    @Override
    protected TaskResult execute() {
        List<PackageInfo> userPackages = PackageUtils.getUserPackages();
        Set<String> installed = new HashSet<>(userPackages.size());
        for (PackageInfo packageInfo : userPackages) {
            installed.add(packageInfo.packageName);
        }

        Set<String> forbidden = appControl.filterUninstallable(compliance, installed);

        Set<String> missing = new HashSet<>();
        for (String packageName : compliance.getRequiredPackageNames()) {
            if (!PackageUtils.isPackageInstalled(packageName)) {
                missing.add(packageName);
            }
        }

        ViolationDetailsAppCompliance details = new ViolationDetailsAppCompliance();
        details.addBlacklistedApps(compliance, forbidden);
        details.addRequiredApps(compliance, missing);
        return TaskResult.succeededWith(details);
    }
}
