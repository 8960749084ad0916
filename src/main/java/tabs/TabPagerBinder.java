package tabs;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Connects a tab layout with a pager: one tab per page, titled with the page title, and the tab
 * and page selections follow each other.
 */
public class TabPagerBinder {

    private final TabLayout tabLayout;
    private final ViewPager viewPager;

    public TabPagerBinder(TabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * @param autoRefresh whether the tabs are built again when the pager's adapter changes
     */
    public void bind(boolean autoRefresh) {
        tabLayout.setupWithViewPager(viewPager, autoRefresh);
    }
}
