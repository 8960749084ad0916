/*
 * Hands one ConfigurableListener to each CallbackFragment page, both when getItem returns a page
 * and whenever the base class reports a page as active.
 */
package app.kiosk3;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.list.CallbackFragment;

public class ConfigurablePagerAdapter extends FragmentClassPagerAdapter {
    
    private ConfigurableListener listener;

    public ConfigurablePagerAdapter(FragmentActivity fm) {
        super(fm);
    }

    private void applyListener(CallbackFragment fragment) {
        fragment.setCallback(listener);
    }

    /**
     * Only stores the listener. Pages already shown pick it up the next time getItem or
     * onActiveFragment runs for them.
     */
    public void setListener(ConfigurableListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The cast requires every page class in this adapter to be a CallbackFragment; any other
        // fragment throws ClassCastException here.
        CallbackFragment item = (CallbackFragment) super.getItem(position);
        applyListener(item);
        return item;
    }

    @Override
    protected void onActiveFragment(@NonNull Fragment fragment, int position, long interval) {
        super.onActiveFragment(fragment, position, interval);

        CallbackFragment callbackFragment = (CallbackFragment) fragment;
        applyListener(callbackFragment);
    }

    public interface ConfigurableListener {
        void onRefresh();
    }

}
