// Stand-in for the Bypass markdown renderer (in.uncod.android.bypass), which the registry does not serve: the text is returned as it is, without markdown styling.
package in.uncod.android.bypass;

import android.content.Context;

public class Bypass {

    public Bypass(Context context) {
    }

    public CharSequence markdownToSpannable(String markdown) {
        return markdown;
    }
}
