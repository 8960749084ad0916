/*
 * Inflates or binds the refresh_detail layout, whose root is a SwipeRefreshLayout, and exposes
 * nine typed views: an icon, five text views, an action button, a circular progress indicator and
 * the swipe refresh layout. bind looks eight of them up by id in a fixed order; the ninth,
 * swipeRefresh, is the root itself. The first id not found stops the lookups, and its resource
 * name is put into the thrown exception. Both inflate overloads end in bind, so inflated and
 * existing trees are checked the same way.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class RefreshDetailBinding implements ViewBinding {
  private final SwipeRefreshLayout rootView;

  public final ImageView icon;

  public final TextView titleText;

  public final TextView subtitleText;

  public final Button actionButton;

  public final TextView detailText;

  public final CircularProgressIndicator progressIndicator;

  public final TextView footerText;

  /**
   * Refers to the same SwipeRefreshLayout as rootView, so it and getRoot give one view.
   */
  public final SwipeRefreshLayout swipeRefresh;

  public final TextView bottomText;

  private RefreshDetailBinding(SwipeRefreshLayout rootView, ImageView icon, TextView titleText,
      TextView subtitleText, Button actionButton, TextView detailText,
      CircularProgressIndicator progressIndicator, TextView footerText,
      SwipeRefreshLayout swipeRefresh, TextView bottomText) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.detailText = detailText;
    this.progressIndicator = progressIndicator;
    this.footerText = footerText;
    this.swipeRefresh = swipeRefresh;
    this.bottomText = bottomText;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static RefreshDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RefreshDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the inflated root parent-derived layout params while
    // keeping it detached until the addView below.
    View root = inflater.inflate(LayoutRes.refresh_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RefreshDetailBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.refresh_detail_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.refresh_detail_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.refresh_detail_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdRes.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = IdRes.progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = IdRes.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Taken from the root instead of by id, so it cannot cause a break. A root of another class
      // throws ClassCastException here, after seven lookups succeeded and before bottom_text is
      // checked.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = IdRes.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      // Casting again here yields the same object already held in swipeRefresh.
      return new RefreshDetailBinding((SwipeRefreshLayout) rootView, icon, titleText, subtitleText,
          actionButton, detailText, progressIndicator, footerText, swipeRefresh, bottomText);
    }
    // For example, with all views present except bottom_text, the lookups run to the end and id
    // holds bottom_text when this name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
