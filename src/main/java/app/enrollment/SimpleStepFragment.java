/*
 * Inflates the step layout and wires its button straight to notifyCallback, so the step completes
 * on the first click with no check.
 */
package app.enrollment;

import app.res.IdRes;
import app.res.LayoutRes;
import app.ui.list.CallbackFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Onboarding step fragment with a single next button.
 */
public class SimpleStepFragment extends CallbackFragment
{
  @Override
  protected int getTrackingId()
  {
    // Tracking id 0, like the other onboarding steps here.
    return 0;
  }

  public void onNextClicked(View view)
  {
    notifyCallback();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
  {
    View view = inflater.inflate(LayoutRes.R, container, false);
    View button = view.findViewById(IdRes.c1);
    button.setOnClickListener(this::onNextClicked);
    return view;
  }
}
