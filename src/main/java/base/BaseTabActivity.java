package base;

import androidx.viewpager.widget.ViewPager;

import app.kiosk2.BaseActivity;

/**
 * Base of the screens whose pages are tabs (each page added with its tab title).
 */
public abstract class BaseTabActivity extends BaseActivity {

    /**
     * @see #attachPager(ViewPager)
     */
    protected void attachViewPager(ViewPager pager) {
        attachPager(pager);
    }
}
