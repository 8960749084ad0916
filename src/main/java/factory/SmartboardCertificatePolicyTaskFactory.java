package factory;

import com.misalia.relution.model.entities.mdm.CertificateModel;
import com.misalia.relution.model.policies.results.CertificatePolicyState;
import com.misalia.relution.model.policies.tasks.SmartboardCertificatePolicyTask;
import com.misalia.threading.BackgroundTask;

/**
 * Creates the task that installs (or removes) one certificate on a smart board, reporting to the
 * given listener.
 */
public interface SmartboardCertificatePolicyTaskFactory {
    SmartboardCertificatePolicyTask createSmartboardCertificatePolicyTask(CertificatePolicyState policyState, CertificateModel certificate, boolean install, BackgroundTask.TaskListener taskListener);
}
