/*
 * Binds the form input layout, a ConstraintLayout root holding two buttons, a TextInputLayout with
 * a TextInputEditText, a linear progress indicator and two text views. inflate creates the view
 * tree, attaches it on request, and hands it to bind. bind looks up the children by id in a fixed
 * sequence. It returns a holder of final references only when all seven exist, otherwise it throws
 * NullPointerException with the first missing id's resource name.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FormInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button requestButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextInputEditText passcodeInput;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView titleView;

  /**
   * Parameters are named after the layout ids but stored under different field names.
   * negativeButton goes to requestButton, positiveButton to submitButton, inputText to
   * passcodeInput, and messageView to statusView.
   */
  private FormInputBinding(@NonNull ConstraintLayout rootView, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull TextInputEditText inputText,
      @NonNull TextInputLayout inputLayout, @NonNull TextView messageView,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.requestButton = negativeButton;
    this.submitButton = positiveButton;
    this.passcodeInput = inputText;
    this.inputLayout = inputLayout;
    this.statusView = messageView;
    this.progressIndicator = progressIndicator;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only shapes layout parameters. addView then
    // attaches manually, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.formInput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the return and reaches the throw while id still holds the failed lookup.
    // The order is negative button, positive button, progress, message, title, text, layout, so a
    // tree missing both the message and the title reports the message id.
    missingId: {
      id = IdRes.formInputNegativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = IdRes.formInputPositiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = IdRes.formInputProgress;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = IdRes.formInputMessage;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = IdRes.formInputTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = IdRes.formInputText;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The TextInputLayout is looked up last. A tree missing both it and the edit text therefore
      // reports the edit text id.
      id = IdRes.formInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The cast runs only once all children are found, and it throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FormInputBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          inputText, inputLayout, messageView, progressIndicator, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
