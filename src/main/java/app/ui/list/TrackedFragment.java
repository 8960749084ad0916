package app.ui.list;

import app.events.AppEvent;

public abstract class TrackedFragment extends MessageFragment {

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // Reports the tracking id each time the fragment becomes visible, which can happen several
        // times per instance.
        AppEvent.postProgress(getTrackingId());
    }

    /**
     * Retrieves the event tracking id to associate with this fragment.
     *
     * @return The tracking id.
     * @see AppEvent
     */
    protected abstract int getTrackingId();
}
