/*
 * Stores an interval, a position and an optional pager listener set from outside; subclasses
 * report state through refresh or notifyRefresh, and postRefresh queues the listener's reset.
 */
package app.ui.list;

import android.os.Handler;

import app.kiosk3.ListenerPagerAdapter;

public abstract class TimedRefreshFragment extends MessageFragment {
    private final Handler handler = new Handler();

    private long interval;

    private int position;
    private ListenerPagerAdapter.PagerListener refreshListener;

    public long getInterval() {
        return interval;
    }

    protected void postRefresh() {
        if (refreshListener != null) {
            // The bound method reference captures the listener at posting time, so a later
            // setRefreshListener does not redirect an already queued reset.
            handler.post(refreshListener::onReset);
        }
    }

    protected void refresh() {
        notifyRefresh(false);
    }

    protected void notifyRefresh(boolean needsRender) {
        if (refreshListener != null) {
            refreshListener.onStateChanged(needsRender);
        }
    }

    public void setRefreshListener(ListenerPagerAdapter.PagerListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setInterval(long value) {
        interval = value;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
