/*
 * Pauses the image loader while a RecyclerView is dragged or settling, as chosen by two flags, and
 * resumes it once scrolling stops. Every scroll event is then passed on to an optional delegate
 * listener.
 */
package ui.widget;

import com.nostra13.universalimageloader.core.ImageLoader;

import androidx.recyclerview.widget.RecyclerView;

public class PagingScrollListener extends RecyclerView.OnScrollListener {
    private final ImageLoader callbacks;
    private final RecyclerView.OnScrollListener delegate;
    private final boolean notifyOnDragging;
    private final boolean notifyOnSettling;

    public PagingScrollListener(ImageLoader callbacks, boolean notifyOnDragging, boolean notifyOnSettling) {
        this(callbacks, notifyOnDragging, notifyOnSettling, null);
    }

    public PagingScrollListener(ImageLoader callbacks, boolean notifyOnDragging, boolean notifyOnSettling, RecyclerView.OnScrollListener delegate) {
        this.callbacks = callbacks;
        this.notifyOnDragging = notifyOnDragging;
        this.notifyOnSettling = notifyOnSettling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // States follow RecyclerView: 0 is idle, 1 is dragging and 2 is settling. Reaching idle
        // always resumes, whatever the flags.
        switch (newState) {
            case 0:
                this.callbacks.resume();
                break;
            case 1:
                if (this.notifyOnDragging) {
                    this.callbacks.pause();
                }
                break;
            case 2:
                if (this.notifyOnSettling) {
                    this.callbacks.pause();
                }
        }

        // The delegate is called after the pause or resume and may be null, which is what the
        // three-argument constructor passes.
        if (this.delegate != null) {
            this.delegate.onScrollStateChanged(recyclerView, newState);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY) {
        // Scroll offsets are only forwarded; they don't affect loading.
        if (this.delegate != null) {
            this.delegate.onScrolled(recyclerView, offsetX, offsetY);
        }

    }
}
