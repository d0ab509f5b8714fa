/*
 * Binds the frag_explain_disabled layout, a ConstraintLayout with a button, an AppCompat image
 * view and two text views. Callers reach bind through either inflate overload or call it on an
 * existing tree. bind looks up the four children in a fixed order and builds the binding only if
 * every one is present. If one is missing, it throws a NullPointerException naming the first one
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragExplainDisabledBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gotItButt;

  /**
   * Declared as AppCompatImageView, so the view with this id must be that class or a subclass, or
   * the lookup fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView29;

  /**
   * Private; bind is the only caller and passes views that have already been checked for null.
   */
  private FragExplainDisabledBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button gotItButt, @NonNull AppCompatImageView imageView6,
      @NonNull TextView textView28, @NonNull TextView textView29) {
    this.rootView = rootView;
    this.gotItButt = gotItButt;
    this.imageView6 = imageView6;
    this.textView28 = textView28;
    this.textView29 = textView29;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragExplainDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragExplainDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout's own root; the parent, when given,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.frag_explain_disabled, parent, false);
    // Attaching requires a non-null parent because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragExplainDisabledBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // Lookups run gotItButt, imageView6, textView28, textView29; id always holds the one in
      // progress so the error names the first failure.
      id = R.id.gotItButt;
      Button gotItButt = ViewBindings.findChildViewById(rootView, R.id.gotItButt);
      if (gotItButt == null) {
        break missingId;
      }

      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, R.id.imageView6);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, R.id.textView28);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, R.id.textView29);
      if (textView29 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new FragExplainDisabledBinding((ConstraintLayout) rootView, gotItButt, imageView6,
          textView28, textView29);
    }
    // Example: if textView29 alone is missing, the first three lookups pass, id holds
    // R.id.textView29, and the message ends in id/textView29.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
