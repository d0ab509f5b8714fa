/*
 * Binds the frag_ended layout, whose root is a CoordinatorLayout rather than the ConstraintLayout
 * used by the other bindings here. It holds a done button, an image and two text views. The
 * inflate overloads inflate the layout and hand its root to bind, which resolves the four children
 * by id and throws a NullPointerException naming the first one missing. A returned binding
 * therefore has every field set, and getRoot returns the CoordinatorLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragEndedBinding {
  /**
   * Typed as CoordinatorLayout, so getRoot returns that type and bind's cast depends on it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  /**
   * Private; only bind builds instances, after every child was found.
   */
  private FragEndedBinding(@NonNull CoordinatorLayout rootView, @NonNull Button done,
      @NonNull ImageView imageView8, @NonNull TextView textView15, @NonNull TextView textView17) {
    this.rootView = rootView;
    this.done = done;
    this.imageView8 = imageView8;
    this.textView15 = textView15;
    this.textView17 = textView17;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEndedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; a given parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.frag_ended, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEndedBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // id follows each lookup so that, after a break, it names the view that was absent.
      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, R.id.done);
      if (done == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, R.id.imageView8);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, R.id.textView15);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, R.id.textView17);
      if (textView17 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; anything else throws
      // ClassCastException after all four children were found.
      return new FragEndedBinding((CoordinatorLayout) rootView, done, imageView8, textView15,
          textView17);
    }
    // Example: with textView15 absent, done and imageView8 pass, id holds R.id.textView15, and the
    // message ends in id/textView15.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
