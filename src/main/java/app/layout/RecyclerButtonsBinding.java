/*
 * Binds the recycler buttons layout, a ConstraintLayout root holding two buttons and a
 * RecyclerView. inflate builds the view tree, attaches it manually when asked, and calls bind.
 * bind looks up the three children in nested null checks, returning a holder of final references
 * or throwing NullPointerException with the resource name of the first missing id.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class RecyclerButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater, so the parent only provides layout parameters, and
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(LayoutRes.recyclerButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerButtonsBinding bind(@NonNull View rootView) {
    int viewId;
    // viewId tracks the current lookup so the throw below can name it. The order is first button,
    // second button, recycler view, so missing both buttons reports the first button's id.
    viewId = IdRes.recyclerButtonsFirstButton;
    Button firstButton = ViewBindings.findChildViewById(rootView, viewId);
    if (firstButton != null) {
      viewId = IdRes.recyclerButtonsSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, viewId);
      if (secondButton != null) {
        viewId = IdRes.recyclerButtonsRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, viewId);
        if (recyclerView != null) {
          // The cast runs only when all three children exist. Any other root type throws
          // ClassCastException here.
          return new RecyclerButtonsBinding((ConstraintLayout) rootView, firstButton, secondButton, recyclerView);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
