/*
 * Gives typed, non-null access to the fifteen required children of the frag_recording layout,
 * whose root is a LockedCoordinatorLayout. bind walks the children in a fixed order, with one
 * nested check per view, and builds the binding only once the innermost check passes. Any null
 * drops out through every enclosing block to a single throw, which names the view by the id
 * recorded last. The inflate overloads inflate with attachToRoot false, optionally add the root to
 * a parent, and then call bind, so both entry points go through the same checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.LockedCoordinatorLayout;
import app.view.components.VideoView;

public final class FragRecordingBinding {
    /**
     * Root of the layout; unlike the public fields it is reached through getRoot.
     */
    private final LockedCoordinatorLayout rootView;
    public final AppCompatImageView avatar;
    public final LinearLayout buttons;
    public final AppCompatImageView icon;
    public final Button instructionsButt;
    /**
     * layout and warningBox are inner ConstraintLayouts found by id, distinct from the root.
     */
    public final ConstraintLayout layout;
    public final TextView message;
    public final TextView name;
    public final Button pauseButt;
    public final Button startButt;
    public final TextView title;
    /**
     * Assigned to the app's VideoView component, so the layout must declare that class for
     * R.id.video or the assignment in bind throws ClassCastException.
     */
    public final VideoView video;
    public final LinearLayout videoContainer;
    public final CardView videoCorners;
    public final ConstraintLayout warningBox;
    public final TextView warningText;

    /**
     * Parameters follow the order of the lookups in bind. message, name, title and warningText are
     * all TextView, and two Buttons and two ConstraintLayouts also sit in the list, so swapping
     * arguments would still compile and silently misbind views.
     */
    private FragRecordingBinding(LockedCoordinatorLayout rootView,
            AppCompatImageView avatar,
            LinearLayout buttons,
            AppCompatImageView icon,
            Button instructionsButt,
            ConstraintLayout layout,
            TextView message,
            TextView name,
            Button pauseButt,
            Button startButt,
            TextView title,
            VideoView video,
            LinearLayout videoContainer,
            CardView videoCorners,
            ConstraintLayout warningBox,
            TextView warningText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.buttons = buttons;
        this.icon = icon;
        this.instructionsButt = instructionsButt;
        this.layout = layout;
        this.message = message;
        this.name = name;
        this.pauseButt = pauseButt;
        this.startButt = startButt;
        this.title = title;
        this.video = video;
        this.videoContainer = videoContainer;
        this.videoCorners = videoCorners;
        this.warningBox = warningBox;
        this.warningText = warningText;
    }

    /**
     * The lookup order decides which missing view is reported when several are absent. For
     * example, if both icon and title are missing, only icon is named, because the chain stops at
     * the first null.
     */
    public static FragRecordingBinding bind(View view) {
        // id is reassigned before every lookup, so it always names the view whose check is about
        // to run.
        int id = R.id.avatar;
        AppCompatImageView avatar = ViewBindings.findChildViewById(view, R.id.avatar);
        if (avatar != null) {
            id = R.id.buttons;
            LinearLayout buttons = ViewBindings.findChildViewById(view, R.id.buttons);
            if (buttons != null) {
                id = R.id.icon;
                AppCompatImageView icon = ViewBindings.findChildViewById(view, R.id.icon);
                if (icon != null) {
                    id = R.id.instructionsButt;
                    Button instructionsButt = ViewBindings.findChildViewById(view, R.id.instructionsButt);
                    if (instructionsButt != null) {
                        id = R.id.layout;
                        ConstraintLayout layout = ViewBindings.findChildViewById(view, R.id.layout);
                        if (layout != null) {
                            id = R.id.message;
                            TextView message = ViewBindings.findChildViewById(view, R.id.message);
                            if (message != null) {
                                id = R.id.name;
                                TextView name = ViewBindings.findChildViewById(view, R.id.name);
                                if (name != null) {
                                    // pauseButt uses the pause_button id, the same id
                                    // frag_more_options binds to its own pauseButt.
                                    id = R.id.pause_button;
                                    Button pauseButt = ViewBindings.findChildViewById(view, R.id.pause_button);
                                    if (pauseButt != null) {
                                        id = R.id.startButt;
                                        Button startButt = ViewBindings.findChildViewById(view, R.id.startButt);
                                        if (startButt != null) {
                                            id = R.id.title;
                                            TextView title = ViewBindings.findChildViewById(view, R.id.title);
                                            if (title != null) {
                                                id = R.id.video;
                                                VideoView video = ViewBindings.findChildViewById(view, R.id.video);
                                                if (video != null) {
                                                    id = R.id.videoContainer;
                                                    LinearLayout videoContainer = ViewBindings.findChildViewById(view, R.id.videoContainer);
                                                    if (videoContainer != null) {
                                                        id = R.id.videoCorners;
                                                        CardView videoCorners = ViewBindings.findChildViewById(view, R.id.videoCorners);
                                                        if (videoCorners != null) {
                                                            id = R.id.warningBox;
                                                            ConstraintLayout warningBox = ViewBindings.findChildViewById(view, R.id.warningBox);
                                                            if (warningBox != null) {
                                                                id = R.id.warningText;
                                                                TextView warningText = ViewBindings.findChildViewById(view, R.id.warningText);
                                                                if (warningText != null) {
                                                                    // The only return; reaching it means all fifteen
                                                                    // fields are non-null. The cast needs a
                                                                    // LockedCoordinatorLayout root.
                                                                    return new FragRecordingBinding((LockedCoordinatorLayout) view, avatar, buttons, icon,
                                                                            instructionsButt, layout, message, name, pauseButt, startButt, title,
                                                                            video, videoContainer, videoCorners, warningBox, warningText);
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
                        }
                    }
                }
            }
        }
        // This String name comes after the nested blocks have closed, so it does not clash with
        // the TextView local of the same name declared inside them.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragRecordingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragRecordingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true, inflate would return parent, and bind would then search and cast
        // the wrong view; attaching is therefore done separately below.
        View view = inflater.inflate(R.layout.frag_recording, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the root typed as LockedCoordinatorLayout, matching the cast in bind.
     */
    public LockedCoordinatorLayout getRoot() {
        return rootView;
    }
}
