/*
 * Runs a migration from one package to another and shows its state on a detail card. onResume
 * registers for events and, if the MigrationInfo is valid, either shows the offline state or calls
 * startMigration, which hands the stored session to migrationStarter. A PasscodeEvent of type 1
 * then fetches customizing for the logo and starts MigrationService with the migration info.
 * CountEvents update the footer, with two values meaning success and failure. After success the
 * button sends a finalize broadcast to the old package, clears the stored migration info and posts
 * a refresh. Events arrive only between onResume and onPause, after onCreateView has set binding.
 */
package app.enrollment;

import app.action3.ValueCallback;
import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.layout.DetailCardBinding;
import app.packages.PackageUtils;
import app.policy.NetworkManager;
import app.policy.SettingsStore;
import app.res.DrawableRes;
import app.res.ResourceIds;
import app.events.CountEvent;
import app.events.PasscodeEvent;
import app.events.StatusEvent;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.relution.model.entities.MigrationInfo;
import com.misalia.relution.model.entities.Settings;
import com.misalia.relution.model.entities.app.Asset;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.services.MigrationService;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MigrationFragment extends MigrationBaseFragment
    implements ValueCallback<Settings.Customizing>
{
  @Inject
  Context context;

  @Inject
  EventBus eventBus;

  @Inject
  NetworkManager connectivity;

  @Inject
  RelutionRequestFactory urlResolver;

  @Inject
  SecurityStorage sessionManager;

  @Inject
  SecurityListener migrationStarter;

  @Inject
  SettingsStore finalizer;

  /**
   * Set only in onSessionAcquired, right before the service starts, and never reset here. This
   * makes startMigration and the service start happen at most once per fragment instance.
   */
  private boolean migrationStarted;

  private DetailCardBinding binding;

  @Override
  public void onPause()
  {
    // Unregistering before super.onPause mirrors onResume registering after super.onResume, so no
    // handler runs while the fragment is paused.
    eventBus.unregister(this);

    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    eventBus.register(this);

    // Without valid info the prompt built in onCreateView stays on screen, and nothing is started.
    if (MigrationInfo.isValid(getMigrationInfo()))
    {
      resumeMigration();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
  {
    // Kept in a field because the show methods and event handlers change these views later.
    binding = DetailCardBinding.inflate(inflater);

    // Three layouts are possible. No info gives the generic prompt. Info that isValid rejects
    // gives a prompt naming both packages. Valid info shows the target label in the value view and
    // the source label in the detail view.
    MigrationInfo info = getMigrationInfo();
    if (info == null)
    {
      showGenericMigrationPrompt();
      return binding.getRoot();
    }

    String fromLabel = PackageUtils.getPackageLabel(info.getFromPackageName());
    String toLabel = PackageUtils.getPackageLabel(info.getToPackageName());

    if ( ! MigrationInfo.isValid(info))
    {
      showMigrationPrompt(fromLabel, toLabel);
      return binding.getRoot();
    }

    String title = getString(ResourceIds.j4, toLabel);
    binding.valueView.setText(title);
    String text = getString(ResourceIds.k4, fromLabel);
    binding.detailView.setText(text);

    return binding.getRoot();
  }

  private void resumeMigration()
  {
    // When offline, the screen waits in the pending state. When online, it shows progress and
    // calls startMigration, which returns at once if a migration already started.
    if ( ! connectivity.isOnline())
    {
      // no internet; wait for it
      showOfflinePending();
    }
    else {
      // we have a network connection; (re)start migration
      showMigrationInProgress();
      startMigration();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(StatusEvent event)
  {
    // Type 3 (offline) and type 2 (online) repeat the two branches of resumeMigration; other types
    // are ignored.
    switch (event.eventType)
    {
      case 3:
        showOfflinePending();
        break;
      case 2:
        showMigrationInProgress();
        startMigration();
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CountEvent event)
  {
    // The count is compared with string resource ids: v4 means success, g4 means failure. Any
    // other value is shown as a string resource in the footer with its icons removed, so it must
    // be a valid string id.
    if (event.count == ResourceIds.v4)
    {
      showMigrationSuccess();
    }
    else if (event.count == ResourceIds.g4)
    {
      showMigrationFailure();
    }
    else {
      binding.footerView.setText(event.count);
      binding.footerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      binding.footerView.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PasscodeEvent event)
  {
    // Type 1 carries a Session in passcodeSettings and moves the migration on; type 0 shows
    // failure; other types are ignored.
    switch (event.eventType)
    {
      case 1:
        onSessionAcquired(event.passcodeSettings);
        break;
      case 0:
        showMigrationFailure();
        break;
    }
  }

  private void onSessionAcquired(Session session)
  {
    timber.log.Timber.d("Session acquired");

    // load customizing for the current session
    acquireSession();

    if (migrationStarted) return; // already started

    // get the current context
    Context activity = getActivity();
    // getActivity() is null while the fragment is not attached to an activity.
    if (activity == null)
    {
      // there was a serious error
      showMigrationFailure();
      return;
    }

    // get migration info
    MigrationInfo info = getMigrationInfo();
    if (info == null)
    {
      // there was a serious error
      showMigrationFailure();
      return;
    }

    // forward intent to migration service
    Intent intent = new Intent(activity, MigrationService.class);
    info.addTo(intent);

    // start migration
    migrationStarted = true;
    activity.startService(intent);
  }

  @Override
  public void onValue(Settings.Customizing customizing)
  {
    // Called back from finalizer.fetchCustomizing, which receives this fragment as the callback in
    // acquireSession.
    updateLogo(customizing);
  }

  @SuppressWarnings("ConstantConditions")
  private void showMigrationPrompt(String fromLabel, String toLabel)
  {
    // The format arguments are the target label first, then the source label.
    String title = getString(ResourceIds.i4, toLabel, fromLabel);
    binding.titleView.setText(title);

    binding.valueView.setVisibility(View.GONE);
    binding.detailView.setVisibility(View.GONE);
    binding.footerView.setVisibility(View.GONE);

    binding.actionButton.setOnClickListener(this::onOfflineRetryClicked);
    binding.actionButton.setText(ResourceIds.m0);
    binding.actionButton.setEnabled(true);
  }

  private void onOfflineRetryClicked(View view)
  {
    // try again
    postRefresh();
  }

  @SuppressWarnings("ConstantConditions")
  private void showOfflinePending()
  {
    timber.log.Timber.d("Migration pending, device is offline");

    // The offline icon is drawn above the title as its top compound drawable.
    int iconRes = connectivity.getOfflineIconRes();

    binding.titleView.setText(ResourceIds.y4); // migration pending
    binding.titleView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    binding.titleView.setVisibility(View.VISIBLE);

    binding.valueView.setVisibility(View.GONE);
    binding.detailView.setVisibility(View.GONE);
    binding.footerView.setVisibility(View.GONE);
    binding.progressIndicator.setVisibility(View.GONE);
  }

  @SuppressWarnings("ConstantConditions")
  private void showGenericMigrationPrompt()
  {
    // Without migration info there are no package labels, so the title is filled with the d0
    // string instead.
    String title = getString(ResourceIds.h4, getString(ResourceIds.d0));
    binding.titleView.setText(title);

    binding.valueView.setVisibility(View.GONE);
    binding.detailView.setVisibility(View.GONE);
    binding.footerView.setVisibility(View.GONE);

    binding.actionButton.setOnClickListener(this::onFailureRetryClicked);
    binding.actionButton.setText(ResourceIds.m0);
    binding.actionButton.setEnabled(true);
  }

  @SuppressWarnings("ConstantConditions")
  private void showMigrationInProgress()
  {
    // Reveals the texts set in onCreateView; startMigration turns on the progress indicator
    // separately.
    binding.titleView.setVisibility(View.GONE);
    binding.footerView.setVisibility(View.GONE);

    binding.valueView.setVisibility(View.VISIBLE);
    binding.detailView.setVisibility(View.VISIBLE);
  }

  @SuppressWarnings("ConstantConditions")
  private void showMigrationSuccess()
  {
    timber.log.Timber.d("Migration successful");
    // Dereferenced below without a null check, so success must only be reported while migration
    // info is set.
    MigrationInfo migrationInfo = getMigrationInfo();

    binding.footerView.setText(ResourceIds.v4);
    binding.footerView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.o, 0, 0);
    binding.footerView.setVisibility(View.VISIBLE);
    binding.progressIndicator.setVisibility(View.GONE);

    timber.log.Timber.d("Finalize enrollment");
    // store enrollment id
    SharedPreferences preferences =
        context.getSharedPreferences("com.misalia.relution.model.security.Session", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("com.misalia.relution.model.security.Session.mEnrollmentUuid",
        migrationInfo.getEnrollmentUuid());
    editor.apply();

    // Only after success does the action button get its finalize action.
    binding.actionButton.setOnClickListener(this::onFinalizeClicked);
    binding.actionButton.setEnabled(true);
  }

  private void onFinalizeClicked(View view)
  {
    // send finalize broadcast
    sendFinalizeBroadcast();
  }

  private void showMigrationFailure()
  {
    // A failure reported while offline is shown as pending rather than as failed.
    if ( ! connectivity.isOnline())
    {
      // this seems to be a connectivity problem
      showOfflinePending();
      return;
    }

    timber.log.Timber.d("Migration failed");

    binding.footerView.setText(ResourceIds.p4);
    binding.footerView.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.p, 0, 0);
    binding.footerView.setVisibility(View.VISIBLE);
    binding.progressIndicator.setVisibility(View.GONE);
  }

  private void onFailureRetryClicked(View view)
  {
    // try again
    postRefresh();
  }

  private void startMigration()
  {
    if (migrationStarted) return;

    timber.log.Timber.d("Start migration\u2026");

    binding.progressIndicator.setVisibility(View.VISIBLE);

    // Only hands the stored session to migrationStarter; the migration service itself is started
    // from onSessionAcquired.
    Session session = sessionManager.loadCredentials();
    migrationStarter.onCredentialsChanged(session);
  }

  private void acquireSession()
  {
    // fetch customizing for the current session
    Session session = sessionManager.loadCredentials();
    finalizer.fetchCustomizing(session, this);
  }

  private void sendFinalizeBroadcast()
  {
    // Read before clearMigrationInfo, which empties only the stored preferences, not this
    // in-memory value.
    MigrationInfo info = getMigrationInfo();

    // create finalize broadcasting intent
    String targetPackage = info.getFromPackageName();
    // The explicit component targets the receiver class inside the old (from) package, so the
    // finalize broadcast reaches only that package.
    ComponentName componentName = new ComponentName(targetPackage,
        "com.misalia.relution.receiver.ApplicationInstallationReceiver");

    Intent intent = new Intent("com.misalia.relution.model.constants.FINALIZE_MIGRATION");
    intent.setComponent(componentName);
    info.addTo(intent);

    // send finalize broadcast to our old package
    timber.log.Timber.d("Send finalize broadcast to %s", targetPackage);
    context.sendBroadcast(intent);

    clearMigrationInfo();

    postRefresh();
  }

  private void clearMigrationInfo()
  {
    timber.log.Timber.d("Remove migration info");

    SharedPreferences preferences =
        context.getSharedPreferences("com.misalia.relution.model.entities.MigrationInfo", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = preferences.edit();
    // clear() removes every key in the migration info preference file, not just one entry.
    prefsEditor.clear();
    prefsEditor.apply();
  }

  public void updateLogo(Settings.Customizing customizing)
  {
    if (customizing == null) return;

    Asset logo = customizing.getLogo();
    if (logo == null) return;

    String url = urlResolver.buildUrl(logo.getLink());
    // The view tag remembers the last logo URL, so an unchanged logo is not loaded again.
    // Objects.equals also handles the null tag on the first call.
    if ( ! Objects.equals(url, binding.iconView.getTag()))
    {
      ImageLoader.getInstance().displayImage(url, binding.iconView);
      binding.iconView.setTag(url);
    }
  }

}
