/*
 * Inflates or binds the progress layout and exposes a ProgressRing, an image, and title and
 * subtitle texts under a CoordinatorLayout root. The inflate overloads build the view tree and
 * hand it to bind, which checks the four ids in order. bind builds the binding only when every
 * child is found; otherwise it throws with the resource name of the first id that failed.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.misalia.widgets.ProgressRing;

public final class ProgressBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ProgressRing progressRing;

  public final ImageView image;

  public final TextView titleText;

  public final TextView subtitleText;

  private ProgressBinding(CoordinatorLayout rootView, ProgressRing progressRing, ImageView image,
      TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.progressRing = progressRing;
    this.image = image;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.progress, parent, false);
    if (attachToParent) {
      // addView attaches with the layout params the inflater created from parent, since parent was
      // passed to inflate above.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.progress_ring;
      ProgressRing progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = IdRes.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // If progress_ring and image were found but title_text is missing, the exception names
      // title_text and subtitle_text is never checked.
      id = IdRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Every argument has been null-checked above, so the built binding's public fields are all
      // non-null.
      return new ProgressBinding((CoordinatorLayout) rootView, progressRing, image, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
