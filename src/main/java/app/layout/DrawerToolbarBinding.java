/*
 * Inflates or binds the drawer_toolbar layout, exposing its app bar and toolbar under a
 * DrawerLayout root. The inflate overloads create the view tree and hand it to bind. bind checks
 * both children in order and either returns a fully populated instance or throws naming the first
 * missing id.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.appbar.AppBarLayout;

public final class DrawerToolbarBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final AppBarLayout appBar;

  public final Toolbar toolbar;

  private DrawerToolbarBinding(DrawerLayout rootView, AppBarLayout appBar, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  /**
   * Returns the DrawerLayout type rather than View, so callers reach DrawerLayout methods without
   * a cast.
   */
  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static DrawerToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawerToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.drawer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerToolbarBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // If both app_bar and toolbar are missing, only app_bar is reported, since the first failed
      // lookup ends the block.
      id = IdRes.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DrawerToolbarBinding((DrawerLayout) rootView, appBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
