/*
 * Binds the frag_failed layout: a header, a message, an image, a details text with a scroll view,
 * and a next button, all under a ConstraintLayout root. The inflate overloads inflate that layout
 * and hand its root to bind. bind resolves all six children by id and returns a binding only when
 * every one exists. Otherwise it throws a NullPointerException naming the first child missing, so
 * code using the fields never needs null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragFailedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up from the root like every other field; findChildViewById searches the whole subtree,
   * so the lookup does not depend on where this view sits among the layout's nested views.
   */
  @NonNull
  public final TextView details;

  @NonNull
  public final ScrollView detailsScroller;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView imageView9;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button next;

  /**
   * Private; instances come only from bind, after all six lookups have succeeded.
   */
  private FragFailedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView details,
      @NonNull ScrollView detailsScroller, @NonNull TextView header,
      @NonNull AppCompatImageView imageView9, @NonNull TextView message, @NonNull Button next) {
    this.rootView = rootView;
    this.details = details;
    this.detailsScroller = detailsScroller;
    this.header = header;
    this.imageView9 = imageView9;
    this.message = message;
    this.next = next;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.frag_failed, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragFailedBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // Before each lookup id is set to that view's id, so the code after the labeled block always
      // reports the child that failed.
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, R.id.details);
      if (details == null) {
        break missingId;
      }

      id = R.id.detailsScroller;
      ScrollView detailsScroller = ViewBindings.findChildViewById(rootView, R.id.detailsScroller);
      if (detailsScroller == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView9;
      AppCompatImageView imageView9 = ViewBindings.findChildViewById(rootView, R.id.imageView9);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        break missingId;
      }

      // Same id name as the next button in the capture layout, but it is resolved here against
      // this layout's own tree.
      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, R.id.next);
      if (next == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all six children were found.
      return new FragFailedBinding((ConstraintLayout) rootView, details, detailsScroller, header,
          imageView9, message, next);
    }
    // Example: if message is the only missing view, the first four lookups pass, id holds
    // R.id.message, and the thrown text ends in id/message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
