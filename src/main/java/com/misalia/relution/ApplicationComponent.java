package com.misalia.relution;

import app.action3.TraceEvent;
import app.auth.CredentialsStore;
import app.codec.RelutionRequestFactory;
import app.compliance.ExchangeAccountTask;
import app.dao.ManagedAppDao;
import app.dao.RuleDao;
import app.policy.DeviceManager;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.misalia.relution.model.policies.tasks.CertificatePolicyTask;
import com.misalia.relution.model.tasks.ApplyWifiPolicyTask;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.relution.services.TimerService;
import com.misalia.relution.ui.fragments.SettingsFragment;
import com.misalia.threading.TaskScheduler;

/**
 * The application's dependency graph, as the application and the classes that are not created by
 * the graph reach it (MdmApplication.getComponent(), getApplicationComponent() and getDatabase()
 * all return it). The inject methods set the @Inject fields of an instance created elsewhere; the
 * get methods hand out the graph's shared instances.
 */
public interface ApplicationComponent {

    /**
     * Sets the application's android injector, which AndroidInjection uses for services and
     * receivers.
     */
    void inject(MdmApplication application);


    void inject(ApplyWifiPolicyTask task);

    void inject(CertificatePolicyTask task);

    void inject(TimerService service);

    void inject(SettingsFragment fragment);

    /**
     * Sets the certificate loader of an Exchange account task.
     */
    void register(ExchangeAccountTask task);

    Gson getGson();

    RequestQueue getRequestQueue();

    RelutionRequestFactory getRequestFactory();

    CredentialsStore getCredentialsStore();

    DeviceManager getDeviceManager();

    TimerScheduler getTimerScheduler();

    /**
     * The DAO of the {@link TraceEvent} entries (action logs).
     */
    RuleDao getTraceEventDao();

    ManagedAppDao managedAppDao();

    /**
     * The queue that applies policies ("PolicyQueue").
     */
    TaskScheduler getPolicyQueue();

    /**
     * The queue of the MDM tasks ("MdmQueue").
     */
    TaskScheduler getMdmQueue();
}
