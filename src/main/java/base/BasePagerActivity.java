package base;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.kiosk2.BaseActivity;
import app.kiosk3.ListenerPagerAdapter;

import ui.widget.TabPagerHandler;

/**
 * Base of the terms and consent screens: the pages are shown in order. A page that is accepted
 * asks for the next one (onReset); after the last page the screen continues (onContinue). A page
 * that is declined ends with the privacy result (onPrivacyResult).
 */
public abstract class BasePagerActivity extends BaseActivity implements ListenerPagerAdapter.PagerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before the subclass adds its pages.
        setPagerAdapter(createAdapter());
    }

    /**
     * @return the adapter of the pages; its pages report to this activity
     */
    protected ListenerPagerAdapter createAdapter() {
        ListenerPagerAdapter adapter = new ListenerPagerAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    /**
     * @see #attachPager(ViewPager)
     */
    protected void attachViewPager(ViewPager pager) {
        attachPager(pager);
    }

    /**
     * @see #createTabHandler()
     */
    protected TabPagerHandler createTabListener() {
        return createTabHandler();
    }

    @Override
    public void onReset() {
        TabPagerHandler handler = createTabHandler();
        int next = handler.getCurrentPage() + 1;
        if (next < handler.getCount()) {
            handler.goToPage(next);
        } else {
            onContinue();
        }
    }

    @Override
    public void onStateChanged(boolean success) {
        onPrivacyResult(success);
    }

    /**
     * Every page is accepted.
     */
    protected abstract void onContinue();

    /**
     * A page was declined.
     */
    public abstract void onPrivacyResult(boolean success);
}
