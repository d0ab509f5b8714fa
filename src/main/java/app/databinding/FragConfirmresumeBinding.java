/*
 * Binds the frag_confirmresume layout. It uses the same child ids and view types as the
 * confirm-end binding above: cancel and end buttons plus a text view under a ConstraintLayout
 * root. Inflation always goes through bind, which either returns a fully populated binding or
 * throws a NullPointerException naming the first missing child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragConfirmresumeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button end;

  @NonNull
  public final TextView textView16;

  /**
   * Private, so instances exist only after bind has found all three children.
   */
  private FragConfirmresumeBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull Button end, @NonNull TextView textView16) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.end = end;
    this.textView16 = textView16;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragConfirmresumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragConfirmresumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params because attachToRoot is false; the
    // returned view is the layout's own root.
    View root = inflater.inflate(R.layout.frag_confirmresume, parent, false);
    // A true flag with a null parent throws at addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragConfirmresumeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // id tracks the view being looked up, which lets the code after the labeled block report
      // exactly which one was missing.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.end;
      Button end = ViewBindings.findChildViewById(rootView, R.id.end);
      if (end == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, R.id.textView16);
      if (textView16 == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a ConstraintLayout; otherwise this throws
      // ClassCastException instead of the missing-view error.
      return new FragConfirmresumeBinding((ConstraintLayout) rootView, cancel, end, textView16);
    }
    // getResourceName gives the full package:id/name string, for example id/textView16 when that
    // text view is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
