/*
 * Binds the article drawer layout to typed view references. inflate builds the view tree from the
 * layout resource, optionally adds it to a parent, and passes it to bind. bind looks up each
 * required child by id and returns an immutable holder. The root must itself be a DrawerLayout,
 * and it is exposed both through getRoot and as the drawerLayout field. If a lookup fails, bind
 * throws with the resource name of the first id it could not find.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ArticleDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the same object as rootView, because bind casts the root view once for each.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final Toolbar toolbar;

  private ArticleDrawerBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull WebView webView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.drawerLayout = drawerLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.webView = webView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters and
    // addView below does the attaching. That means attachToParent may only be true when parent is
    // non-null.
    View root = inflater.inflate(LayoutRes.articleDrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDrawerBinding bind(@NonNull View rootView) {
    int viewId;
    // viewId is overwritten just before each lookup, so on failure it still names the view that
    // was missing. The lookup order is app bar, title, subtitle, web view, toolbar, so if both
    // title and toolbar are absent the message names the title id.
    viewId = IdRes.articleDrawerAppBar;
    AppBarLayout appBar = ViewBindings.findChildViewById(rootView, viewId);
    if (appBar != null) {
      // The cast runs only after the app bar is found, and it throws ClassCastException if the
      // root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      viewId = IdRes.articleDrawerTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, viewId);
      if (titleView != null) {
        viewId = IdRes.articleDrawerSubtitle;
        TextView subtitleView = ViewBindings.findChildViewById(rootView, viewId);
        if (subtitleView != null) {
          viewId = IdRes.articleDrawerWebView;
          WebView webView = ViewBindings.findChildViewById(rootView, viewId);
          if (webView != null) {
            viewId = IdRes.articleDrawerToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar != null) {
              return new ArticleDrawerBinding((DrawerLayout) rootView, appBar, drawerLayout, titleView, subtitleView, webView, toolbar);
            }
          }
        }
      }
    }
    // Reached only when one of the nested null checks fails, since every fully successful path
    // returns above.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
