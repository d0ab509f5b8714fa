/*
 * Binds the frag_doctor_intro layout, a ConstraintLayout holding a start button, two text views
 * and a plain View. Both inflate overloads inflate the layout and pass its root to bind, which
 * looks up the four children by id. bind returns a binding only when all four exist and otherwise
 * throws a NullPointerException naming the first one missing, so the public fields are never null.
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

public final class FragDoctorIntroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  /**
   * Typed only as View, so any widget with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View view3;

  /**
   * Private; bind creates the only instances, after all four lookups have succeeded.
   */
  private FragDoctorIntroBinding(@NonNull ConstraintLayout rootView, @NonNull Button startButton,
      @NonNull TextView textView26, @NonNull TextView textView27, @NonNull View view3) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.view3 = view3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDoctorIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDoctorIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, and the parent, if any,
    // only supplies its layout params.
    View root = inflater.inflate(R.layout.frag_doctor_intro, parent, false);
    // A true flag with a null parent would fail at addView, so attaching callers must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDoctorIntroBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // Setting id before every lookup keeps it pointing at the view being searched for, which the
      // code after the labeled block reports if the search fails.
      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, R.id.startButton);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, R.id.textView26);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, R.id.textView27);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, R.id.view3);
      if (view3 == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; another root type throws ClassCastException
      // here.
      return new FragDoctorIntroBinding((ConstraintLayout) rootView, startButton, textView26,
          textView27, view3);
    }
    // Example: if view3 is the only absent child, the first three lookups pass, id holds
    // R.id.view3, and the message ends in id/view3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
