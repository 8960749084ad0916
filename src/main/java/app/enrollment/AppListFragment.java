/*
 * Shows the policed apps in a store list and installs one when its action is tapped. The base
 * StoreListFragment runs the ListPolicedAppsTask from createRequest, shows the result through the
 * adapter from createAdapter, and reads its layout, empty message and hint texts from the int
 * getters. onAppAction shows progress, builds an installer task from installerFactory and queues
 * it; InstallCallback reloads the list on success or opens the uninstall screen for the package on
 * failure. The four injected fields must be set before these methods run, since each of them is
 * dereferenced without a check.
 */
package app.enrollment;

import app.action2.ExecutorFactory;
import app.action3.AppScheduler;
import app.codec.RelutionRequestFactory;
import app.compliance.ListPolicedAppsTask;
import app.events.MessageEvent;
import app.kiosk3.PolicedAppAdapter;
import app.packages.PackageUtils;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.status.AppIconLoader;
import app.ui.list.StoreListFragment;

import android.content.Context;

import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.mdm.PolicedApp;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppListFragment extends StoreListFragment
{
  @Inject
  AppScheduler appRepository;

  @Inject
  RelutionRequestFactory urlResolver;

  @Inject
  AppIconLoader adapterFactory;

  @Inject
  ExecutorFactory installerFactory;

  @Override
  protected BackgroundTask createRequest(AppComplianceConfigurationService service,
                                         StoreData data, BackgroundTask.TaskListener callback)
  {
    // Only the service, the injected appRepository and the base class callback reach the task; the
    // StoreData argument is not passed on.
    return new ListPolicedAppsTask(service, appRepository, callback);
  }

  @Override
  protected PolicedAppAdapter createAdapter()
  {
    PolicedAppAdapter adapter = new PolicedAppAdapter(urlResolver, adapterFactory);
    adapter.setDetailLabelRes(ResourceIds.K);
    adapter.setOpenLabelRes(ResourceIds.a4);
    adapter.setInstallLabelRes(ResourceIds.a4);
    adapter.setStateFilter(false);
    return adapter;
  }

  @Override
  protected int getEmptyMessageRes()
  {
    return ResourceIds.M;
  }

  @Override
  protected int getLayoutRes()
  {
    return LayoutRes.F;
  }

  @Override
  protected int getFirstHintRes()
  {
    return StringRes.firstHint;
  }

  @Override
  protected int getSecondHintRes()
  {
    return StringRes.secondHint;
  }

  @Override
  public void onAppAction(PolicedApp app)
  {
    // indicate installation progress
    showProgressIfNotRefreshing();

    String packageName= app.getPackageName();
    // The activity and package name are captured now, so the callback can open the uninstall
    // screen for this exact package whenever the task finishes.
    InstallCallback installCallback = new InstallCallback(getActivity(), packageName);
    BackgroundTask task = installerFactory.create(packageName, installCallback);

    // The task runs through the base class queue, and InstallCallback hears the outcome when it
    // completes.
    requestQueue.enqueue(task);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent event)
  {
    // A message event of type 2 reloads the list with the same loadData(false) call the install
    // callback uses; other event types are ignored.
    if (event.eventType == 2)
    {
      loadData(false);
    }
  }

  /**
   * Adapts the generic TaskListener to this screen. onSuccess casts the result to String and hands
   * it to onInstallSucceeded, which reloads the list. onFailure opens the uninstall screen for the
   * package given to the constructor. It is an inner class so it can call the fragment's loadData.
   */
  private class InstallCallback implements BackgroundTask.TaskListener
  {
    private final Context context;
    private final String packageName;

    InstallCallback(Context context, String packageName)
    {
      this.context = context;
      this.packageName = packageName;
    }

    @SuppressWarnings("WeakerAccess")
    public void onInstallSucceeded(BackgroundTask task, String packageName)
    {
      // refresh the app list
      loadData(false);
    }

    @Override
    public void onFailure(BackgroundTask task, TaskResult result)
    {
      PackageUtils.startUninstallIntent(context, packageName);
    }

    @Override
    public void onSuccess(BackgroundTask task, Object result)
    {
      // The cast throws ClassCastException if the installer task ever reports a result that is not
      // a String.
      onInstallSucceeded(task, (String) result);
    }
  }
}
