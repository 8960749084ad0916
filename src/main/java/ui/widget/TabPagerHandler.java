/*
 * Keeps a ViewPager of fragment pages and a TabLayout in step by tracking the current page index,
 * which both tab selection and page swipes update. The FragmentClassPagerAdapter is created on
 * first need by addFragmentItem or attachViewPager, or supplied through setAdapter. Page changes
 * are posted to the main looper and take effect only once attachViewPager has supplied a pager.
 * saveState and restoreState carry the index across a Bundle.
 */
package ui.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.kiosk3.FragmentClassPagerAdapter;

public class TabPagerHandler implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private final FragmentActivity activity;
    private FragmentClassPagerAdapter adapter;
    private int currentPage;
    private Handler handler;
    private ViewPager viewPager;

    public TabPagerHandler(FragmentActivity activity) {
        this.handler = new Handler(Looper.getMainLooper());
        if (activity == null) {
            throw new IllegalArgumentException(("The specified argument cannot be null: " + "activity"));
        } else {
            this.activity = activity;
        }
    }

    /**
     * Expects the TabLayout's first child to be the ViewGroup holding the tab views; each of those
     * views is made non-clickable.
     */
    public static void disableTabClicks(TabLayout tabLayout) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);

        for (int i = 0; i < tabStrip.getChildCount(); ++i) {
            tabStrip.getChildAt(i).setClickable(false);
        }

    }

    private void setPageItem(int position, boolean smoothScroll) {
        this.viewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.currentPage = tab.getPosition();
    }

    public void addFragmentItem(Class cls, long itemId, int extra) {
        if (this.adapter == null) {
            this.adapter = new FragmentClassPagerAdapter(this.activity);
        }

        this.adapter.addPage(cls, itemId, extra);
    }

    /**
     * Requires that an adapter already exists.
     */
    public int getCount() {
        return this.adapter.getCount();
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void reselectCurrentPage() {
        // Reapplies the stored index, for example after restoreState, which only sets the field.
        this.goToPage(this.currentPage);
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt("com.misalia.relution.common.ui.handlers.ViewPagerHandler.mPageIndex", this.currentPage);
        }

    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A Bundle without the key yields 0, the first page.
            this.currentPage = savedInstanceState.getInt("com.misalia.relution.common.ui.handlers.ViewPagerHandler.mPageIndex");
        }

    }

    public void attachViewPager(ViewPager viewPager) {
        if (this.adapter == null) {
            this.adapter = new FragmentClassPagerAdapter(this.activity);
        }

        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.viewPager.setAdapter(this.adapter);
    }

    public void setAdapter(FragmentClassPagerAdapter adapter) {
        // Only replaces the stored reference; a pager that is already attached keeps its adapter
        // until attachViewPager runs again.
        this.adapter = adapter;
    }

    public void goToPage(int position) {
        // Jumps without the smooth-scroll animation.
        this.goToPageInternal(position, false);
    }

    public void goToPageInternal(int position, boolean secondClick) {
        if (this.viewPager != null) {
            // Posting defers the change until the main thread's current work finishes. The boolean
            // is passed on as smoothScroll, and nothing happens before a pager is attached.
            this.handler.post(() -> TabPagerHandler.this.setPageItem(position, secondClick));
        }

    }
}
