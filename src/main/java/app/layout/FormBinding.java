/*
 * Inflates or binds the form layout and collects ten typed child views under a ConstraintLayout
 * root: the username and prefix text fields, a container, a progress indicator, a label, a button
 * and two texts. The inflate overloads build the view tree and pass it to bind. bind looks up each
 * id in a fixed order and constructs the binding only when all ten were found. The first failed
 * lookup leaves id naming that child, and that id's resource name goes into the thrown exception.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.PrefixTextInputEditText;
import com.google.android.material.textfield.PrefixTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its ConstraintLayout type.
   */
  private final ConstraintLayout rootView;

  public final TextInputLayout usernameLayout;

  public final TextInputEditText usernameInput;

  public final PrefixTextInputLayout prefixLayout;

  public final PrefixTextInputEditText prefixInput;

  public final LinearLayout containerLayout;

  public final LinearProgressIndicator progressIndicator;

  public final TextView labelText;

  public final Button button;

  public final TextView firstText;

  public final TextView secondText;

  /**
   * Private so instances come only from bind, which has already null-checked every argument.
   */
  private FormBinding(ConstraintLayout rootView, TextInputLayout usernameLayout,
      TextInputEditText usernameInput, PrefixTextInputLayout prefixLayout,
      PrefixTextInputEditText prefixInput, LinearLayout containerLayout,
      LinearProgressIndicator progressIndicator, TextView labelText, Button button,
      TextView firstText, TextView secondText) {
    this.rootView = rootView;
    this.usernameLayout = usernameLayout;
    this.usernameInput = usernameInput;
    this.prefixLayout = prefixLayout;
    this.prefixInput = prefixInput;
    this.containerLayout = containerLayout;
    this.progressIndicator = progressIndicator;
    this.labelText = labelText;
    this.button = button;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens by hand below, so bind always
    // receives the inflated layout root rather than the parent.
    View root = inflater.inflate(LayoutRes.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in the listed order. If, say, both username_input and button are absent, the
      // exception names username_input and the later lookups never run.
      id = IdRes.username_layout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = IdRes.username_input;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = IdRes.prefix_layout;
      PrefixTextInputLayout prefixLayout = ViewBindings.findChildViewById(rootView, id);
      if (prefixLayout == null) {
        break missingId;
      }

      id = IdRes.prefix_input;
      PrefixTextInputEditText prefixInput = ViewBindings.findChildViewById(rootView, id);
      if (prefixInput == null) {
        break missingId;
      }

      id = IdRes.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = IdRes.form_progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = IdRes.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = IdRes.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = IdRes.form_first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.form_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      return new FormBinding((ConstraintLayout) rootView, usernameLayout, usernameInput,
          prefixLayout, prefixInput, containerLayout, progressIndicator, labelText, button,
          firstText, secondText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. This
    // runs only after a break, when id holds the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a null return, signals a missing child, so callers never receive
    // a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
