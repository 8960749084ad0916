/*
 * Inflates or binds the pager_tabs layout and exposes a NonSwipeableViewPager and a tab layout
 * under a CoordinatorLayout root. bind looks up the pager and tabs by id and throws naming the
 * first missing one. contentLayout is the root itself rather than a found child, so it and getRoot
 * refer to the same view.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.tabs.TabLayout;
import com.misalia.relution.ui.widgets.NonSwipeableViewPager;

public final class PagerTabsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout contentLayout;

  public final NonSwipeableViewPager pager;

  public final TabLayout tabs;

  private PagerTabsBinding(CoordinatorLayout rootView, CoordinatorLayout contentLayout,
      NonSwipeableViewPager pager, TabLayout tabs) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static PagerTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PagerTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.pager_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagerTabsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast comes before any id is assigned, so a root that is not a CoordinatorLayout
      // throws ClassCastException before the child lookups. No break can occur before id is set,
      // which keeps id definitely assigned on the exception path below.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = IdRes.pager_tabs_pager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = IdRes.pager_tabs_tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new PagerTabsBinding((CoordinatorLayout) rootView, contentLayout, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
