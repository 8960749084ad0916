/*
 * Inflates or binds the labels layout and exposes its three text views under a LinearLayout root.
 * The inflate overloads create the view tree and pass it to bind. bind finds first_text,
 * second_text and third_text in that order and constructs the binding only when all three exist.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LabelsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  private LabelsBinding(LinearLayout rootView, TextView firstText, TextView secondText,
      TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LabelsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LabelsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout's own root. If the inflater attached it,
    // inflate would return the parent and bind would be handed the wrong view.
    View root = inflater.inflate(LayoutRes.labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LabelsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = IdRes.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // If bind is passed a view that is not a LinearLayout, this cast throws ClassCastException
      // after all three lookups have succeeded.
      return new LabelsBinding((LinearLayout) rootView, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
