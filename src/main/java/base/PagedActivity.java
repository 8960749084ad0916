package base;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.kiosk2.BaseActivity;
import app.kiosk3.ListenerPagerAdapter;

import ui.widget.TabPagerHandler;

/**
 * Base of the paged flows (enrollment, migration): the pages are steps that the user goes through
 * in order. A page that is done asks for the next one (onReset); after the last page the flow is
 * finished (onEnrollmentFinished). A page that is left (cancel, decline) ends the flow
 * (onForceEnrollResult).
 */
public abstract class PagedActivity extends BaseActivity implements ListenerPagerAdapter.PagerListener {

    private static final String DEVICE_CATALOG_ACTIVITY = "com.misalia.relution.ui.activities.DeviceCatalogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before the subclass adds its pages.
        setPagerAdapter(createPagerAdapter());
    }

    /**
     * @return the adapter of the flow's pages; its pages report to this activity
     */
    protected ListenerPagerAdapter createPagerAdapter() {
        return createEnrollmentFragment();
    }

    /**
     * @see #createPagerAdapter()
     */
    protected ListenerPagerAdapter createEnrollmentFragment() {
        ListenerPagerAdapter adapter = new ListenerPagerAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    /**
     * @see #attachPager(ViewPager)
     */
    protected void setupPager(ViewPager pager) {
        attachPager(pager);
    }

    /**
     * @see #createTabHandler()
     */
    protected TabPagerHandler createTabContent() {
        return createTabHandler();
    }

    /**
     * The current page is done: the next page is shown, or the flow is finished after the last.
     */
    @Override
    public void onReset() {
        TabPagerHandler handler = createTabHandler();
        int next = handler.getCurrentPage() + 1;
        if (next < handler.getCount()) {
            handler.goToPage(next);
        } else {
            onEnrollmentFinished();
        }
    }

    /**
     * The current page was left without being done: the flow ends.
     *
     * @param force whether the user asked to force it (long press)
     */
    @Override
    public void onStateChanged(boolean force) {
        onForceEnrollResult(force);
    }

    /**
     * All pages are done.
     */
    protected void onEnrollmentFinished() {
        proceedWithEnrollment();
    }

    /**
     * Continues after the last page: the flow is completed and closed.
     */
    protected void proceedWithEnrollment() {
        completeEnrollment();
        finish();
    }

    /**
     * Reports the completed flow to the caller.
     */
    protected void completeEnrollment() {
        setResult(RESULT_OK);
    }

    /**
     * The flow was left before it was completed: it is closed, the caller is told it was
     * cancelled.
     */
    public void onForceEnrollResult(boolean force) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Opens the device catalog screen, which waits for the device's enrollment from the catalog.
     */
    protected void startDeviceCatalog() {
        Intent intent = new Intent();
        intent.setClassName(this, DEVICE_CATALOG_ACTIVITY);
        startActivity(intent);
    }
}
