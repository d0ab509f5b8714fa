/*
 * Binds the frag_doctor layout: three DoctorBarView bars, a progress bar, a result text, a scroll
 * view, share and test-again buttons, a share hint and a status label inside a nested status
 * layout. The root ConstraintLayout is exposed twice, as getRoot and as the content field, and
 * needs no lookup. bind resolves the eleven remaining children by id in a fixed order and throws a
 * NullPointerException naming the first one missing. Both inflate overloads end in bind, so every
 * binding comes out fully populated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.doctor.DoctorBarView;

public final class FragDoctorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the root, so content and getRoot() are
   * interchangeable.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * DoctorBarView is an app class; the lookup succeeds only if the view with this id is of that
   * type.
   */
  @NonNull
  public final DoctorBarView delayBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resultEmoji;

  @NonNull
  public final DoctorBarView rxBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final TextView shareHint;

  @NonNull
  public final TextView statusLabel;

  /**
   * A ConstraintLayout inside the root, distinct from content; bind finds it among the root's
   * descendants.
   */
  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final Button testAgainButton;

  @NonNull
  public final DoctorBarView txBar;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * content.
   */
  private FragDoctorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull DoctorBarView delayBar, @NonNull ProgressBar progressBar,
      @NonNull TextView resultEmoji, @NonNull DoctorBarView rxBar, @NonNull ScrollView scrollView,
      @NonNull Button shareButton, @NonNull TextView shareHint, @NonNull TextView statusLabel,
      @NonNull ConstraintLayout statusLayout, @NonNull Button testAgainButton,
      @NonNull DoctorBarView txBar) {
    this.rootView = rootView;
    this.content = content;
    this.delayBar = delayBar;
    this.progressBar = progressBar;
    this.resultEmoji = resultEmoji;
    this.rxBar = rxBar;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.shareHint = shareHint;
    this.statusLabel = statusLabel;
    this.statusLayout = statusLayout;
    this.testAgainButton = testAgainButton;
    this.txBar = txBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; the parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.frag_doctor, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDoctorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // The root layout itself doubles as the content view.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // content has no null check, so id is first set here; a missing view can only be one of the
      // eleven children looked up from this point.
      id = R.id.delayBar;
      // findChildViewById is generic, so if the view with this id has another type the assignment
      // throws ClassCastException instead of reaching the null check.
      DoctorBarView delayBar = ViewBindings.findChildViewById(rootView, R.id.delayBar);
      if (delayBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultEmoji;
      TextView resultEmoji = ViewBindings.findChildViewById(rootView, R.id.resultEmoji);
      if (resultEmoji == null) {
        break missingId;
      }

      id = R.id.rxBar;
      DoctorBarView rxBar = ViewBindings.findChildViewById(rootView, R.id.rxBar);
      if (rxBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, R.id.shareButton);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareHint;
      TextView shareHint = ViewBindings.findChildViewById(rootView, R.id.shareHint);
      if (shareHint == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, R.id.statusLabel);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      // ViewBindings.findChildViewById searches only below the root, so this always yields a
      // nested layout and never the root itself.
      ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, R.id.statusLayout);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.testAgainButton;
      Button testAgainButton = ViewBindings.findChildViewById(rootView, R.id.testAgainButton);
      if (testAgainButton == null) {
        break missingId;
      }

      id = R.id.txBar;
      DoctorBarView txBar = ViewBindings.findChildViewById(rootView, R.id.txBar);
      if (txBar == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts fail with ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragDoctorBinding((ConstraintLayout) rootView, content, delayBar, progressBar,
          resultEmoji, rxBar, scrollView, shareButton, shareHint, statusLabel, statusLayout,
          testAgainButton, txBar);
    }
    // Example: with txBar absent every earlier lookup succeeds, id holds R.id.txBar at the break,
    // and the message ends in id/txBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
