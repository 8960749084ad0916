package app.enrollment;

import app.packages.Toaster;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.ui.list.CallbackFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.relution.ui.activities.KioskOnboardingActivity;

import javax.inject.Inject;

/**
 * Onboarding step that asks for the draw-over-other-apps permission and returns to onboarding once
 * it is granted.
 */
public class OverlayPermissionFragment extends CallbackFragment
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

  private boolean canDrawOverlays()
  {
    // Reads the live system setting each time, because the user can change it in settings while
    // this screen is hidden.
    return Settings.canDrawOverlays(context);
  }

  public void onGrantOverlayClicked(View view)
  {
    // If the permission is already granted, the step finishes at once without opening settings.
    if ( ! canDrawOverlays()) {
      // open settings
      try {
        Intent intent =
            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                .parse("package:" + getContext().getPackageName()));
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
      } catch (ActivityNotFoundException e){
        timber.log.Timber.e(e, "Unable to access overlay permissions");
        Toaster.showLongFormatted(
            ResourceIds.o2,
            getString(ResourceIds.d0)
        );
      }

      // poll until the permission has been granted
      handler.post(this);
    }
    else {
      notifyCallback();
    }
  }

  /**
   * Method will be called after the overlay permission activity has been closed.
   *
   * @param requestCode The requestCode used to start the activity.
   * @param resultCode Whether the overlay permission activity was successful or has not returned a result.
   * @param data The intend data.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The result code is ignored; only the actual permission state decides whether the step
    // completes.
    if ((requestCode == 1) && canDrawOverlays()) {
      notifyCallback();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
  {
    View view = inflater.inflate(LayoutRes.Q, container, false);
    View button = view.findViewById(IdRes.a1);
    button.setOnClickListener(this::onGrantOverlayClicked);
    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Polling stops when the fragment is visible again, because the check below covers that case.
    handler.removeCallbacks(this);
    if (canDrawOverlays()) {
      notifyCallback();
    }
  }

  @Override
  public void onDestroy()
  {
    handler.removeCallbacks(this);
    super.onDestroy();
  }

  /** Brings the onboarding screen back once the overlay permission is granted, otherwise checks
   * again after a delay.
   */
  @Override
  public void run()
  {
    // Runs every 500 ms until granted, then brings the onboarding screen forward and stops
    // rescheduling.
    if (canDrawOverlays())
    {
      // bring the onboarding screen back to front
      Intent intent = new Intent(context, KioskOnboardingActivity.class);
      // Passes this step's layout id so the onboarding activity can tell which step it came back
      // from.
      intent.putExtra("com.misalia.relution.constants.EXTRA_ID", LayoutRes.Q); // overlay permission layout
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
