// Stand-in for androidx.viewbinding.ViewBinding (the view-binding library is not served): the one
// method the binding classes in app/databinding implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The root view of the bound layout. */
    View getRoot();
}
