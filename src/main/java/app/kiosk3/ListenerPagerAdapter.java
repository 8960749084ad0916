/*
 * Gives each TimedRefreshFragment page the shared PagerListener, its position and its refresh
 * interval when the base class creates or activates that page. Changing the listener calls
 * notifyActiveFragments. Subclasses extend configureFragment to push more state.
 */
package app.kiosk3;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.list.TimedRefreshFragment;

public class ListenerPagerAdapter extends FragmentClassPagerAdapter {

    private PagerListener listener;

    public ListenerPagerAdapter(FragmentActivity fm) {
        super(fm);
    }

    public void setListener(PagerListener listener) {
        // Setting the same listener again does nothing, so no needless pass over the active
        // fragments is made.
        if (listener != this.listener) {
            this.listener = listener;
            notifyActiveFragments();
        }
    }

    @Override
    protected void onFragmentCreated(@NonNull Fragment fragment, int position, long interval) {
        super.onFragmentCreated(fragment, position, interval);

        // The cast requires every page to be a TimedRefreshFragment.
        configureFragment((TimedRefreshFragment) fragment, position, interval);
    }

    @Override
    protected void onActiveFragment(@NonNull Fragment fragment, int position, long interval) {
        super.onActiveFragment(fragment, position, interval);

        configureFragment((TimedRefreshFragment) fragment, position, interval);
    }

    protected void configureFragment(TimedRefreshFragment fragment, int position, long interval) {
        fragment.setRefreshListener(listener);
        fragment.setPosition(position);
        fragment.setInterval(interval);
    }

    public interface PagerListener {
        void onReset();

        void onStateChanged(boolean allVisible);
    }
}
