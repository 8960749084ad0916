package app.ui.list;

import app.base.BaseFragment;

import app.res.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Base for fragments that swap their content for an icon, title and optional message kept in the
 * message_container view.
 */
public abstract class MessageFragment extends BaseFragment {

    private boolean viewCreated;

    /**
     * Displays an informational message in this fragment.
     * @param iconRes A ResourceId which points to a Drawable.
     * @param titleRes A ResourceId which points to a String.
     * @param messageRes A ResourceId which points to a String.
     */
    protected void showMessage(@DrawableRes int iconRes, @StringRes int titleRes, @StringRes int messageRes) {
        View mainView = getView();
        // Does nothing before the view exists or after it is destroyed.
        if (mainView == null) {
            return;
        }

        View messageView = mainView.findViewById(R.id.message_container);
        TextView titleView = mainView.findViewById(R.id.title);
        TextView messageView1 = mainView.findViewById(R.id.message);

        // Layouts without a message container ignore the call. The title and message views are
        // then assumed to be present whenever the container is present.
        if (messageView == null) {
            return;
        }

        // A resource id of 0 leaves that part unchanged, except the message, which is hidden
        // instead.
        if (iconRes != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }

        if (titleRes != 0) {
            titleView.setText(titleRes);
        }

        if (messageRes != 0) {
            messageView1.setText(messageRes);
            messageView1.setVisibility(View.VISIBLE);
        } else {
            messageView1.setVisibility(View.GONE);
        }
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    /**
     * Displays a Title for an empty display.
     * @param iconRes A ResourceId which points to a Drawable.
     * @param titleRes A ResourceId which points to a String.
     */
    protected void showMessageTitle(@DrawableRes int iconRes, @StringRes int titleRes) {
        showMessage(iconRes, titleRes, 0);
    }

    /**
     * Cancels the display of an informational message.
     */
    protected void hideMessage() {
        View mainView = getView();
        if (mainView == null) {
            return;
        }
        View messageView = mainView.findViewById(R.id.message_container);
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Maps the pager's visibility hint onto the onBecomeVisible and onBecomeHidden hooks. Both
        // hooks run on every call, including repeated calls with the same value.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onBecomeVisible();
        } else {
            onBecomeHidden();
        }
    }

    protected void onBecomeVisible(){

    }
    protected void onBecomeHidden(){

    }

    /**
     * True only between onViewCreated and onDestroyView.
     */
    protected boolean isViewCreated() {
        return viewCreated;
    }
}
