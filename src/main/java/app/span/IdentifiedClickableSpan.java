/*
 * A clickable text span that, on click, hands its owner the callbackId it was built with and a
 * fresh Bundle holding its spanId under the key ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package app.span;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class IdentifiedClickableSpan extends ClickableSpan {

    private final int spanId;
    private final SpanOwner owner;
    private final int callbackId;

    public IdentifiedClickableSpan(int spanId, SpanOwner owner, int callbackId) {
        this.spanId = spanId;
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(View widget) {
        final Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        owner.onSpanClick(callbackId, arguments);
    }
}
