/*
 * Binds the detail card layout, a ConstraintLayout root holding an action button, an icon, a
 * linear progress indicator and four text views. inflate creates the tree from the layout
 * resource, attaches it by hand when asked, and passes it to bind. bind looks up every child by
 * id, and only when all seven are found does it build the holder of final references. Otherwise it
 * throws NullPointerException naming the first id that was not found.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DetailCardBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  private DetailCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView detailView, @NonNull ImageView iconView, @NonNull TextView footerView,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView titleView,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.detailView = detailView;
    this.iconView = iconView;
    this.footerView = footerView;
    this.progressIndicator = progressIndicator;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so the parent only shapes layout parameters. The
    // explicit addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.detailCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this labeled block jumps to the throw with id holding the failed lookup. The
    // order is detail, progress, action, footer, title, icon, value, so a card lacking both the
    // footer and the icon reports the footer id.
    missingId: {
      id = IdRes.detailCardDetail;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = IdRes.detailCardProgress;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = IdRes.detailCardAction;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdRes.detailCardFooter;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = IdRes.detailCardTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = IdRes.detailCardIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = IdRes.detailCardValue;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, and a non-ConstraintLayout root throws
      // ClassCastException. The constructor takes its arguments in its own order, which differs
      // from the lookup order.
      return new DetailCardBinding((ConstraintLayout) rootView, actionButton, detailView, iconView,
          footerView, progressIndicator, titleView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
