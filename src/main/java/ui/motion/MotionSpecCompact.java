/*
 * Motion settings for the compact form, adding start and end offsets read as dimension resources
 * after the theme values.
 */
package ui.motion;

import android.content.res.Resources;
import android.view.View;

public class MotionSpecCompact extends MotionSpec {
    private final float startOffset;
    private final float endOffset;

    public MotionSpecCompact(View v) {
        super(v);
        Resources r = v.getResources();
        this.startOffset = r.getDimension(P0.d_2.i);
        this.endOffset = r.getDimension(P0.d_2.j);
    }
}
