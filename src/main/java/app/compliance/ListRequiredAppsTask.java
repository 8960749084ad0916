package app.compliance;

import app.policy.AppInstallService;
import app.util.KeyComparator;

import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.mdm.RequiredApp;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the apps the app compliance policy requires, sorted by display name. The list holds every
 * required app; the screen shows each with its state (installed or not) and install action.
 */
public class ListRequiredAppsTask extends BackgroundTask {

    private final AppComplianceConfigurationService compliance;

    /**
     * @param installService installs the listed apps (used by the screen, not by the task)
     * @param compliance     the app compliance policy
     * @param storeData      the store the apps come from (used by the screen, not by the task)
     */
    public ListRequiredAppsTask(AppInstallService installService, AppComplianceConfigurationService compliance,
            StoreData storeData, TaskListener listener) {
        super(listener);
        this.compliance = compliance;
    }

    @Override
    protected TaskResult execute() {
        List<RequiredApp> requiredApps = new ArrayList<>(compliance.getRequiredApps());
        Collections.sort(requiredApps, new KeyComparator<>(RequiredApp::getDisplayName));
        return TaskResult.succeededWith(requiredApps);
    }
}
