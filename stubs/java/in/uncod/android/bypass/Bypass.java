// Stand-in for the Bypass markdown renderer (in.uncod.android.bypass), which the registry does not serve: commonmark
// renders the markdown to HTML, and the platform's Html turns that into styled text.
package in.uncod.android.bypass;

import android.content.Context;
import android.text.Html;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class Bypass {

    public Bypass(Context context) {
    }

    public CharSequence markdownToSpannable(String markdown) {
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown));
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }
}
