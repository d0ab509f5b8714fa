/*
 * Binds the frag_debug_languages layout, a ConstraintLayout holding nine buttons: a default choice
 * and one per language named in the fields. Callers inflate through either inflate overload or
 * pass an existing tree to bind. bind resolves the nine buttons in alphabetical order of their
 * field names, starting with czech and defaultLanguage, and throws as soon as one is absent. Every
 * field is final and set once in the private constructor, so a binding always refers to the same
 * views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragDebugLanguagesBinding {
  /**
   * Private root, exposed through getRoot; it is the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button czech;

  @NonNull
  public final Button defaultLanguage;

  @NonNull
  public final Button dutch;

  @NonNull
  public final Button english;

  @NonNull
  public final Button french;

  @NonNull
  public final Button german;

  @NonNull
  public final Button portuguese;

  @NonNull
  public final Button spanish;

  @NonNull
  public final Button swedish;

  /**
   * Only bind calls this, with all nine buttons already checked for null.
   */
  private FragDebugLanguagesBinding(@NonNull ConstraintLayout rootView, @NonNull Button czech,
      @NonNull Button defaultLanguage, @NonNull Button dutch, @NonNull Button english,
      @NonNull Button french, @NonNull Button german, @NonNull Button portuguese,
      @NonNull Button spanish, @NonNull Button swedish) {
    this.rootView = rootView;
    this.czech = czech;
    this.defaultLanguage = defaultLanguage;
    this.dutch = dutch;
    this.english = english;
    this.french = french;
    this.german = german;
    this.portuguese = portuguese;
    this.spanish = spanish;
    this.swedish = swedish;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDebugLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDebugLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; the parent, if present,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.frag_debug_languages, parent, false);
    // A true flag requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDebugLanguagesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends in the throw below.
    int id;
    missingId: {
      // Before each lookup id is set to that lookup's id, so the throw after the block always
      // names the view that failed.
      id = R.id.czech;
      Button czech = ViewBindings.findChildViewById(rootView, R.id.czech);
      if (czech == null) {
        break missingId;
      }

      id = R.id.defaultLanguage;
      Button defaultLanguage = ViewBindings.findChildViewById(rootView, R.id.defaultLanguage);
      if (defaultLanguage == null) {
        break missingId;
      }

      id = R.id.dutch;
      Button dutch = ViewBindings.findChildViewById(rootView, R.id.dutch);
      if (dutch == null) {
        break missingId;
      }

      id = R.id.english;
      Button english = ViewBindings.findChildViewById(rootView, R.id.english);
      if (english == null) {
        break missingId;
      }

      id = R.id.french;
      Button french = ViewBindings.findChildViewById(rootView, R.id.french);
      if (french == null) {
        break missingId;
      }

      id = R.id.german;
      Button german = ViewBindings.findChildViewById(rootView, R.id.german);
      if (german == null) {
        break missingId;
      }

      id = R.id.portuguese;
      Button portuguese = ViewBindings.findChildViewById(rootView, R.id.portuguese);
      if (portuguese == null) {
        break missingId;
      }

      id = R.id.spanish;
      Button spanish = ViewBindings.findChildViewById(rootView, R.id.spanish);
      if (spanish == null) {
        break missingId;
      }

      id = R.id.swedish;
      Button swedish = ViewBindings.findChildViewById(rootView, R.id.swedish);
      if (swedish == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragDebugLanguagesBinding((ConstraintLayout) rootView, czech, defaultLanguage,
          dutch, english, french, german, portuguese, spanish, swedish);
    }
    // Example: if only swedish is missing, all eight earlier lookups succeed, id holds
    // R.id.swedish at the break, and the message ends in id/swedish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
