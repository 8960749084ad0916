/*
 * Inflates or binds the fragment_buttons layout under a DrawerLayout root, exposing a fragment
 * container, title and message texts, and positive and negative buttons. bind resolves the five
 * children in a fixed order and builds the binding only when every lookup succeeds. Otherwise it
 * throws with the resource name of the first child it could not find. Both inflate overloads end
 * in bind, so the same check applies to freshly inflated and existing view trees.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentButtonsBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public final TextView titleText;

  public final Button positiveButton;

  public final TextView messageText;

  public final Button negativeButton;

  private FragmentButtonsBinding(DrawerLayout rootView, FragmentContainerView fragmentContainer,
      TextView titleText, Button positiveButton, TextView messageText, Button negativeButton) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleText = titleText;
    this.positiveButton = positiveButton;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static FragmentButtonsBinding inflate(LayoutInflater inflater) {
    // Calling this overload gives a detached root whose layout params are not built from any
    // parent.
    return inflate(inflater, null, false);
  }

  public static FragmentButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_buttons, parent, false);
    // The root is added only after inflation, so the parent's addView runs once and bind still
    // receives the inflated root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentButtonsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = IdRes.fragment_buttons_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Lookup order interleaves buttons and texts. It fixes which id is named when several
      // children are missing, for example positive_button before message_text.
      id = IdRes.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = IdRes.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = IdRes.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      return new FragmentButtonsBinding((DrawerLayout) rootView, fragmentContainer, titleText,
          positiveButton, messageText, negativeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
