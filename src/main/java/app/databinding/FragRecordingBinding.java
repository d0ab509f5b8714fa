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

import app.view.components.LockedCoordinatorLayout;
import app.view.components.VideoView;

/**
 * The root is a LockedCoordinatorLayout with fifteen required children. The children include two
 * ConstraintLayouts, layout and warningBox, which are bound as plain children, not as roots.
 */
public final class FragRecordingBinding {
    private final LockedCoordinatorLayout rootView;
    public final AppCompatImageView avatar;
    public final LinearLayout buttons;
    public final AppCompatImageView icon;
    public final Button instructionsButt;
    public final ConstraintLayout layout;
    public final TextView message;
    public final TextView name;
    public final Button pauseButt;
    public final Button startButt;
    public final TextView title;
    public final VideoView video;
    public final LinearLayout videoContainer;
    public final CardView videoCorners;
    public final ConstraintLayout warningBox;
    public final TextView warningText;

    private FragRecordingBinding(LockedCoordinatorLayout lockedCoordinatorLayout,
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
        this.rootView = lockedCoordinatorLayout;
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
     * Looks up all fifteen children in field order. Each lookup runs only if every earlier one
     * succeeded, and the first null aborts with that view's id.
     */
    public static FragRecordingBinding bind(View view) {
        // Reassigned just before each lookup whose failure it must report, so it never names a
        // view that was already found.
        int id = 2131296346;
        AppCompatImageView avatar = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131296346);
        if (avatar != null) {
            // Same id as buttons in FragMoreOptionsBinding. pauseButt below also shares its id
            // with that binding.
            id = 2131296374;
            LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(view, 2131296374);
            if (buttons != null) {
                id = 2131296528;
                AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131296528);
                if (icon != null) {
                    id = 2131296552;
                    Button instructionsButt = (Button) ViewBindings.findChildViewById(view, 2131296552);
                    if (instructionsButt != null) {
                        id = 2131296560;
                        ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131296560);
                        if (layout != null) {
                            id = 2131296598;
                            TextView message = (TextView) ViewBindings.findChildViewById(view, 2131296598);
                            if (message != null) {
                                id = 2131296635;
                                TextView name = (TextView) ViewBindings.findChildViewById(view, 2131296635);
                                if (name != null) {
                                    id = 2131296687;
                                    Button pauseButt = (Button) ViewBindings.findChildViewById(view, 2131296687);
                                    if (pauseButt != null) {
                                        id = 2131296782;
                                        Button startButt = (Button) ViewBindings.findChildViewById(view, 2131296782);
                                        if (startButt != null) {
                                            id = 2131296873;
                                            TextView title = (TextView) ViewBindings.findChildViewById(view, 2131296873);
                                            if (title != null) {
                                                id = 2131296902;
                                                VideoView video = (VideoView) ViewBindings.findChildViewById(view, 2131296902);
                                                if (video != null) {
                                                    id = 2131296903;
                                                    LinearLayout videoContainer = (LinearLayout) ViewBindings.findChildViewById(view, 2131296903);
                                                    if (videoContainer != null) {
                                                        id = 2131296904;
                                                        CardView videoCorners = (CardView) ViewBindings.findChildViewById(view, 2131296904);
                                                        if (videoCorners != null) {
                                                            id = 2131296920;
                                                            ConstraintLayout warningBox = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131296920);
                                                            if (warningBox != null) {
                                                                id = 2131296921;
                                                                TextView warningText = (TextView) ViewBindings.findChildViewById(view, 2131296921);
                                                                if (warningText != null) {
                                                                    // The root cast comes last. A missing child is
                                                                    // therefore reported before a wrong root type could
                                                                    // throw ClassCastException.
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
        // This String is declared after the nested blocks close. It does not clash with the
        // TextView local also called name, which is out of scope here.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragRecordingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragRecordingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the return value is the layout root. Attaching to parent
        // is done separately below.
        View view = inflater.inflate(2131492941, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the LockedCoordinatorLayout root, not the inner ConstraintLayout held in layout.
     */
    public LockedCoordinatorLayout getRoot() {
        return rootView;
    }
}
