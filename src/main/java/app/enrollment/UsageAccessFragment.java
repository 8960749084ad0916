package app.enrollment;

import app.foreground.UsageEventMonitor;
import app.packages.Toaster;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.ui.list.CallbackFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.relution.ui.activities.KioskOnboardingActivity;

import javax.inject.Inject;

/**
 * Onboarding step that asks for usage access and returns to onboarding once it is granted or found
 * not to be needed.
 */
public class UsageAccessFragment extends CallbackFragment
    implements Runnable
{
  /**
   * Created on the thread that builds the fragment, so posted checks run on that thread's looper.
   */
  private final Handler handler = new Handler();

  @Inject
  Context context;

  @Override
  protected int getTrackingId()
  {
    return 0;
  }

  private boolean hasUsageAccess()
  {
    // granted or not required at all
    return ( ! UsageEventMonitor.isRequired(context)) || UsageEventMonitor.isGranted(context);
  }

  public void onGrantUsageClicked(View view)
  {
    if ( ! hasUsageAccess()) {
      // open settings
      try {
        Intent intent =
            new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
      } catch (ActivityNotFoundException e){
        timber.log.Timber.e(e, "Unable to access usage stats activity");
        Toaster.showLongFormatted(
            ResourceIds.q2
        );
      }

      // Start polling even when settings could not be opened.
      handler.post(this);
    }
    else {
      notifyCallback();
    }
  }

  /**
   * Method will be called after the usage access settings activity has been closed.
   *
   * @param requestCode The requestCode used to start the
   * activity.
   * @param resultCode Whether the usage access settings activity was successful or has not returned a
   * result.
   * @param data The intend data.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The result code is ignored; only the actual access state decides whether the step completes.
    if ((requestCode == 1) && hasUsageAccess()) {
      notifyCallback();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
  {
    View view = inflater.inflate(LayoutRes.S, container, false);
    View button = view.findViewById(IdRes.a1);
    button.setOnClickListener(this::onGrantUsageClicked);
    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Polling stops when the fragment is visible again, because the check below covers that case.
    handler.removeCallbacks(this);
    if (hasUsageAccess()) {
      notifyCallback();
    }
  }

  @Override
  public void onDestroy()
  {
    handler.removeCallbacks(this);
    super.onDestroy();
  }

  /** Brings the onboarding screen back once usage access is granted, otherwise checks again after
   * a delay.
   */
  @Override
  public void run()
  {
    // Runs every 500 ms until access is present, then brings onboarding forward and stops
    // rescheduling.
    if (hasUsageAccess())
    {
      // bring the onboarding screen back to front
      Intent intent = new Intent(context, KioskOnboardingActivity.class);
      // Passes this step's layout id so the onboarding activity can tell which step it came back
      // from.
      intent.putExtra("com.misalia.relution.constants.EXTRA_ID", LayoutRes.S); // usage access layout
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

      // start as new task
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    else {
      // check again later
      handler.postDelayed(this, 500);
    }
  }
}
