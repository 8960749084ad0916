/*
 * Lists the required apps and helps install missing ones. createRequest gives the base class a
 * ListRequiredAppsTask, and the adapter shows the results with its state filter on. An app action
 * installs through requiredAppInstaller when the app has a UUID. Otherwise it tries a market link,
 * then a web store link, and last shows a dialog whose button copies the web link through onClick.
 * A message event of type 0 reloads the list.
 */
package app.enrollment;

import app.codec.RelutionRequestFactory;
import app.compliance.ListRequiredAppsTask;
import app.events.MessageEvent;
import app.kiosk3.PolicedAppAdapter;
import app.policy.RequiredAppInstaller;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.status.AppIconLoader;
import app.ui.list.StoreListFragment;
import util.IntentUtils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.mdm.PolicedApp;
import com.misalia.relution.model.entities.mdm.RequiredApp;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.threading.BackgroundTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequiredAppFragment extends StoreListFragment
    implements View.OnClickListener
{
  @Inject
  RequiredAppInstaller requiredAppInstaller;

  @Inject
  RelutionRequestFactory urlResolver;

  @Inject
  AppIconLoader adapterFactory;

  @Override
  protected BackgroundTask createRequest(AppComplianceConfigurationService service, StoreData data,
      BackgroundTask.TaskListener callback)
  {
    // provider comes from the base class; unlike AppListFragment, the StoreData is passed on to
    // the task.
    return new ListRequiredAppsTask(provider, service, data, callback);
  }

  @Override
  protected PolicedAppAdapter createAdapter()
  {
    PolicedAppAdapter adapter = new PolicedAppAdapter(urlResolver, adapterFactory);
    adapter.setDetailLabelRes(ResourceIds.N);
    adapter.setOpenLabelRes(ResourceIds.e0);
    adapter.setInstallLabelRes(ResourceIds.Z3);
    adapter.setStateFilter(true);
    return adapter;
  }

  @Override
  protected int getEmptyMessageRes()
  {
    return ResourceIds.P;
  }

  @Override
  protected int getLayoutRes()
  {
    return LayoutRes.G;
  }

  @Override
  protected int getFirstHintRes()
  {
    // Both hint getters return platform animation resource ids, not app strings.
    return android.R.anim.slide_in_left;
  }

  @Override
  protected int getSecondHintRes()
  {
    return android.R.anim.slide_out_right;
  }

  @Override
  public void onAppAction(PolicedApp a)
  {
    // The cast assumes every listed item is a RequiredApp; any other PolicedApp throws
    // ClassCastException.
    RequiredApp app = (RequiredApp) a;
    if (app.getAppUuid() != null)
    {
      requiredAppInstaller.install(app);
    }
    else {
      // offer installation via the store
      String packageName = a.getPackageName();

      if (openUrl("market://details?id=" + packageName)) return;
      if (openUrl("http://play.google.com/store/apps/details?id=" + packageName)) return;

      String message = getString(ResourceIds.Q, a.getDisplayName());
      String url = "http://play.google.com/store/apps/details?id=" + packageName;

      // Reached only when neither link could be opened. The copy button carries the URL in its tag
      // so onClick can read it back. The positive button has no listener and only dismisses the
      // dialog.
      View dialogView = View.inflate(getContext(), LayoutRes.E, null);
      TextView messageView = (TextView) dialogView.findViewById(IdRes.q1);
      EditText urlView = (EditText) dialogView.findViewById(IdRes.l3);
      ImageButton copyButton = (ImageButton) dialogView.findViewById(IdRes.M);
      copyButton.setOnClickListener(this);
      copyButton.setTag(url);

      messageView.setText(message);
      urlView.setText(url);

      AlertDialog dialog = new AlertDialog.Builder(getContext())
          .setPositiveButton(ResourceIds.m0, null)
          .setTitle(ResourceIds.R)
          .setView(dialogView)
          .create();
      dialog.show();
    }
  }

  @Override
  public void onClick(View v)
  {
    // Only the copy button is handled. getSystemService can return null, so the clipboard is
    // checked before use.
    if (v.getId() == IdRes.M)
    {
      // copy to clipboard
      String url = (String) v.getTag();
      ClipboardManager clipboard =
          (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("URL", url);
      if (clipboard != null) {
        clipboard.setPrimaryClip(clip);
      }
    }
  }

  private boolean openUrl(String url)
  {
    try
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      // Returning false when nothing resolves lets the caller try the next link without an
      // exception. The catch still turns a failed start into false.
      if ( ! IntentUtils.canResolve(getContext(), intent)) return false;
      startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      timber.log.Timber.e(e, "Unable to start activity: %s", url);
      return false;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent event)
  {
    // Type 0 reloads here, whereas AppListFragment reloads on type 2.
    if (event.eventType == 0)
    {
      loadData(false);
    }
  }
}
