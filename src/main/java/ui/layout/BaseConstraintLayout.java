package ui.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.G_2;

public abstract class BaseConstraintLayout extends ConstraintLayout implements G_2 {
    public static boolean debugEnabled;

    protected BaseConstraintLayout() {
        // Both constructor arguments are passed as null.
        super(null, null);
    }
}
