/*
 * Holds typed references to the views of the frag_media layout, so callers can reach them without
 * repeated lookups. A caller either inflates the layout through an inflate overload, which ends in
 * bind, or passes an already inflated root straight to bind. bind looks up each required child by
 * id in a fixed order. It builds the binding only when all ten are found; otherwise it throws with
 * the resource name of the first one missing. getRoot hands back the root ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.VideoView;

// Binding implementation for the media fragment.
public final class FragMediaBinding {
    /**
     * Root of the inflated layout, reached through getRoot; the public fields are final and
     * non-null once bind returns.
     */
    private final ConstraintLayout rootView;
    public final ImageButton back;
    public final SwitchCompat cam;
    public final TextView heading;
    public final AppCompatImageView imageView5;
    public final SwitchCompat mic;
    public final Button next;
    public final VideoView preview;
    public final LinearLayout previewContainer;
    public final SwitchCompat scr;
    public final TextView textView19;

    /**
     * Private so that every instance comes from bind, which has already checked that each argument
     * is non-null.
     */
    private FragMediaBinding(ConstraintLayout rootView,
            ImageButton back,
            SwitchCompat cam,
            TextView heading,
            AppCompatImageView imageView5,
            SwitchCompat mic,
            Button next,
            VideoView preview,
            LinearLayout previewContainer,
            SwitchCompat scr,
            TextView textView19) {
        this.rootView = rootView;
        this.back = back;
        this.cam = cam;
        this.heading = heading;
        this.imageView5 = imageView5;
        this.mic = mic;
        this.next = next;
        this.preview = preview;
        this.previewContainer = previewContainer;
        this.scr = scr;
        this.textView19 = textView19;
    }

    public static FragMediaBinding bind(View view) {
        // id is reassigned before each lookup, so when a lookup returns null and control falls out
        // of the nested ifs, the message names that view. For example, if back and cam are found
        // but heading is absent, id is R.id.heading at the throw.
        int id = R.id.back;
        ImageButton back = ViewBindings.findChildViewById(view, R.id.back);
        if (back != null) {
            id = R.id.cam;
            SwitchCompat cam = ViewBindings.findChildViewById(view, R.id.cam);
            if (cam != null) {
                id = R.id.heading;
                TextView heading = ViewBindings.findChildViewById(view, R.id.heading);
                if (heading != null) {
                    id = R.id.imageView5;
                    AppCompatImageView imageView5 = ViewBindings.findChildViewById(view, R.id.imageView5);
                    if (imageView5 != null) {
                        id = R.id.mic;
                        SwitchCompat mic = ViewBindings.findChildViewById(view, R.id.mic);
                        if (mic != null) {
                            id = R.id.next;
                            Button next = ViewBindings.findChildViewById(view, R.id.next);
                            if (next != null) {
                                id = R.id.preview;
                                VideoView preview = ViewBindings.findChildViewById(view, R.id.preview);
                                if (preview != null) {
                                    id = R.id.preview_container;
                                    LinearLayout previewContainer = ViewBindings.findChildViewById(view, R.id.preview_container);
                                    if (previewContainer != null) {
                                        id = R.id.scr;
                                        SwitchCompat scr = ViewBindings.findChildViewById(view, R.id.scr);
                                        if (scr != null) {
                                            id = R.id.textView19;
                                            TextView textView19 = ViewBindings.findChildViewById(view, R.id.textView19);
                                            if (textView19 != null) {
                                                // Reached only when all ten lookups succeeded. The
                                                // cast throws ClassCastException if the given root
                                                // is not a ConstraintLayout.
                                                return new FragMediaBinding((ConstraintLayout) view, back, cam, heading, imageView5, mic, next,
                                                        preview, previewContainer, scr, textView19);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's full package:type/entry form for the exception message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add getRoot to a view
     * hierarchy itself.
     */
    public static FragMediaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragMediaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns this layout's own root, which bind
        // expects; with true it would return parent instead. parent, when given, only supplies
        // LayoutParams for the root.
        View view = inflater.inflate(R.layout.frag_media, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same view that was passed to bind, already typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
