/*
 * Keeps an optional refresh listener set from outside; notifyCallback calls its onRefresh, and
 * does nothing while none is set.
 */
package app.ui.list;

import app.kiosk3.ConfigurablePagerAdapter;

public abstract class CallbackFragment extends TrackedFragment {

    private ConfigurablePagerAdapter.ConfigurableListener callback;

    protected void notifyCallback() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setCallback(ConfigurablePagerAdapter.ConfigurableListener callback) {
        this.callback = callback;
    }
}
