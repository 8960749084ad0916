// Stand-in for the androidx ViewBinding library interface ViewBinding: a binding to a layout's views, with the layout's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
