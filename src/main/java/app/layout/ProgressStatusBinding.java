/*
 * Binds the progress status layout, a ConstraintLayout root with a linear progress indicator,
 * three text views and an action button. inflate creates the tree, attaches it by hand on request,
 * and delegates to bind. bind walks nested null checks over each child lookup, returning a holder
 * of final references when all five exist. Otherwise it falls through to throw
 * NullPointerException naming the id that failed.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ProgressStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView titleView;

  private ProgressStatusBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView messageView, @NonNull TextView statusView,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageView = messageView;
    this.statusView = statusView;
    this.progressIndicator = progressIndicator;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters. addView
    // runs only on request and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.progressStatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressStatusBinding bind(@NonNull View rootView) {
    int viewId;
    // viewId is reassigned before each lookup so that it names the failing one when control falls
    // through to the throw. The order is indicator, title, message, status, action, so a layout
    // missing both the title and the action reports the title id.
    viewId = IdRes.progressStatusIndicator;
    LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, viewId);
    if (progressIndicator != null) {
      viewId = IdRes.progressStatusTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, viewId);
      if (titleView != null) {
        viewId = IdRes.progressStatusMessage;
        TextView messageView = ViewBindings.findChildViewById(rootView, viewId);
        if (messageView != null) {
          viewId = IdRes.progressStatusStatus;
          TextView statusView = ViewBindings.findChildViewById(rootView, viewId);
          if (statusView != null) {
            viewId = IdRes.progressStatusAction;
            Button actionButton = ViewBindings.findChildViewById(rootView, viewId);
            if (actionButton != null) {
              // Cast only after every child is found. A root that is not a ConstraintLayout throws
              // ClassCastException instead of the missing-view error.
              return new ProgressStatusBinding((ConstraintLayout) rootView, actionButton, messageView, statusView, progressIndicator, titleView);
            }
          }
        }
      }
    }
    // Reached only when one of the nested null checks fails, because the single success path
    // returns above.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
