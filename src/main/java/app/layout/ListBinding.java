/*
 * Inflates or binds the list layout, exposing an app bar, recycler view, swipe refresh layout and
 * toolbar under a DrawerLayout root. bind looks the children up by id in a fixed order and throws
 * naming the first one missing. The drawerContent field is not looked up at all: it is the root
 * itself, cast to DrawerLayout, so it and getRoot return the same object.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.appbar.AppBarLayout;

public final class ListBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final AppBarLayout appBar;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Holds the same DrawerLayout as rootView, so changes through either reference affect one view.
   */
  public final DrawerLayout drawerContent;

  public final Toolbar toolbar;

  private ListBinding(DrawerLayout rootView, AppBarLayout appBar, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefresh, DrawerLayout drawerContent, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.drawerContent = drawerContent;
    this.toolbar = toolbar;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = IdRes.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so it never causes a break. A root that is
      // not a DrawerLayout throws ClassCastException here, before the toolbar is checked.
      DrawerLayout drawerContent = (DrawerLayout) rootView;

      id = IdRes.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ListBinding((DrawerLayout) rootView, appBar, recyclerView, swipeRefresh,
          drawerContent, toolbar);
    }
    // Names the missing child, e.g. the toolbar id when app_bar, recycler_view and swipe_refresh
    // were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
