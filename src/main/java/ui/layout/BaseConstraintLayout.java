/*
 * Abstract ConstraintLayout that also implements G_2; its only state is a public static
 * debugEnabled flag shared by all subclasses.
 */
package ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.G_2;

public abstract class BaseConstraintLayout extends ConstraintLayout implements G_2 {
    public static boolean debugEnabled;

    protected BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
