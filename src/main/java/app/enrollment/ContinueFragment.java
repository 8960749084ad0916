/*
 * A kiosk onboarding step with one continue button. In kiosk mode, as reported by the injected
 * stepController, the click reports completion to the CallbackFragment callback; otherwise it
 * calls stepController.show() instead.
 */
package app.enrollment;

import app.action3.KioskActivityHost;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ui.list.CallbackFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

public class ContinueFragment extends CallbackFragment
{
  @Inject
  KioskActivityHost stepController;


  public void onContinueClicked(View view)
  {
    if (stepController.isKiosk())
    {
      notifyCallback();
    }
    else stepController.show();
  }

  @Override
  protected int getTrackingId()
  {
    // Tracking id 0, the same value the other onboarding steps here return.
    return 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutRes.P, container, false);
    View button = view.findViewById(IdRes.b1);
    button.setOnClickListener(this::onContinueClicked);
    return view;
  }
}
