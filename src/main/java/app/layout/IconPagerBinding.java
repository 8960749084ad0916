/*
 * Inflates or binds the icon_pager layout, exposing an image icon, a NonSwipeableViewPager and a
 * tab strip under a CoordinatorLayout root. bind looks up the three children in order and either
 * returns a complete binding or throws naming the first missing id.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.tabs.TabLayout;
import com.misalia.relution.ui.widgets.NonSwipeableViewPager;

public final class IconPagerBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageView icon;

  public final NonSwipeableViewPager pager;

  public final TabLayout tabs;

  private IconPagerBinding(CoordinatorLayout rootView, ImageView icon,
      NonSwipeableViewPager pager, TabLayout tabs) {
    this.rootView = rootView;
    this.icon = icon;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static IconPagerBinding inflate(LayoutInflater inflater) {
    // Delegates with no parent and no attach step, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  public static IconPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.icon_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconPagerBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.pager;
      // findChildViewById is generic, so the view is cast to NonSwipeableViewPager when assigned
      // here. A view with this id but another class throws ClassCastException rather than breaking
      // out.
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = IdRes.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new IconPagerBinding((CoordinatorLayout) rootView, icon, pager, tabs);
    }
    // Only reached through a break, so id always holds the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
