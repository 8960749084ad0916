package kiosk;

import app.events.ActionEvent;
import app.kiosk2.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the list screens: an empty list shows a placeholder in the screen's empty view (the view
 * with id android.R.id.empty) until the list has items again. The subclass registers the screen on
 * the event bus while it is in front: an action event means there is an item again.
 */
public abstract class KioskListActivity extends BaseActivity {

    /**
     * Shows the placeholder of an empty list (icon above text).
     */
    protected void showEmptyView(int iconRes, int textRes) {
        showPlaceholder(iconRes, textRes);
    }

    /**
     * The list has items again: the placeholder is hidden.
     */
    protected void notifyRefresh() {
        hidePlaceholder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        notifyRefresh();
    }
}
