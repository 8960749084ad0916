/*
 * Motion settings for the expanded form, adding start and end offsets and an end scale, all read
 * as dimension resources after the theme values.
 */
package ui.motion;

import android.content.res.Resources;
import android.view.View;

public class MotionSpecExpanded extends MotionSpec {
    private final float startOffset;
    private final float endOffset;
    private final float endScale;

    public MotionSpecExpanded(View v) {
        super(v);
        Resources res = v.getResources();
        this.startOffset = res.getDimension(P0.d_2.l);
        this.endOffset = res.getDimension(P0.d_2.k);
        this.endScale = res.getDimension(P0.d_2.m);
    }
}
