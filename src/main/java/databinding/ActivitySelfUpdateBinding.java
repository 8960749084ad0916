package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Holds the views of the self-update screen; all fields are non-null once bind returns. The root
 * is the swipe-to-refresh layout, exposed both as the root and as swipeRefresh.
 */
public final class ActivitySelfUpdateBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView bottomText;

  private ActivitySelfUpdateBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView subtitleText, @NonNull Button actionButton, @NonNull TextView detailText,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView footerText,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView bottomText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.detailText = detailText;
    this.progressIndicator = progressIndicator;
    this.footerText = footerText;
    this.swipeRefresh = swipeRefresh;
    this.bottomText = bottomText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_self_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfUpdateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception names the missing view.
    int id;
    missingId: {
      id = IdRes.self_update_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.self_update_action;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdRes.self_update_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = IdRes.self_update_progress;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = IdRes.self_update_footer;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = IdRes.self_update_bottom;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      return new ActivitySelfUpdateBinding((SwipeRefreshLayout) rootView, subtitleText,
          actionButton, detailText, progressIndicator, footerText, swipeRefresh, bottomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
