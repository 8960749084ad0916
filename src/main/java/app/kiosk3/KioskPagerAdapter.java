/*
 * Splits the kiosk entries into pages of a row-by-column grid. Each page fragment receives the
 * kiosk data, a grid mapper, its slot counts, its position and the current badges. updateData
 * recomputes the page layout only when the entry count, grid size or layout mode changes, and it
 * always notifies afterwards. Pages come from createFragment; adding page classes is refused.
 * getItem, onFragmentCreated and onActiveFragment all run bindFragment on the page they handle.
 */
package app.kiosk3;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.enrollment.KioskPageFragment;
import app.kiosk.KioskBadgeHolder;
import ui.widget.GridIndexMapper;

import com.misalia.relution.model.entities.kiosk.KioskData;

import java.util.Objects;

public class KioskPagerAdapter extends FragmentClassPagerAdapter {
    private final KioskBadgeHolder entrySource;
    private KioskData kioskData;
    private GridIndexMapper pageGrid;
    /**
     * Number of slots actually filled per page. It differs from itemsPerPage only in
     * FIXED_CENTERED mode.
     */
    private int pageCapacity;
    private int rowCount;
    private int columnCount;
    private int entryCount;
    /**
     * Grid size, columnCount times rowCount. updateData sets it before updateGrid divides by it.
     */
    private int itemsPerPage;
    private String layoutMode;
    private int pageCount;

    public KioskPagerAdapter(@NonNull FragmentActivity fm, @NonNull KioskBadgeHolder entrySource, @NonNull String kioskPayload) {
        super(fm);
        kioskData = new KioskData(kioskPayload);
        this.entrySource = entrySource;
    }

    private void bindFragment(Fragment fragment, int position) {
        if (!(fragment instanceof KioskPageFragment)) {
            return;
        }
        final KioskPageFragment pageFragment = (KioskPageFragment) fragment;

        pageFragment.bindData(kioskData, pageGrid, itemsPerPage, pageCapacity, position);
        pageFragment.setBadges(entrySource.getBadges());
    }

    private void updateGrid(int columnCount, int rowCount) {
        // Ceiling division for positive counts: 13 entries at 6 per page gives 12 / 6 + 1 = 3
        // pages. With 0 entries, -1 / 6 truncates to 0 in Java, so one empty page remains.
        // itemsPerPage must not be 0 here.
        final int pageCount = (entryCount - 1) / itemsPerPage + 1;
        final int pageCapacity;
        if (Objects.equals(layoutMode, "FIXED_CENTERED")) {
            // FIXED_CENTERED spreads the entries evenly over the pages. For example, 7 entries at
            // 6 per page makes 2 pages of up to ceil(3.5) = 4 slots, instead of pages of 6 and 1.
            pageCapacity = (int) Math.ceil((float) entryCount / (float) pageCount);
        } else {
            pageCapacity = itemsPerPage;
        }

        // pages beyond the new page count are no longer needed
        for (int i = pageCount; i < this.pageCount; i++) {
            // Runs only when the page count shrank. this.pageCount still holds the old count
            // during the loop, so it is updated only after the loop.
            removePage(i);
        }
        this.pageCount = pageCount;
        // The fields still hold the previous grid here, because updateData does not store
        // columnCount or rowCount itself. A new mapper is built only when the grid or the capacity
        // changed.
        if (pageGrid == null || columnCount != this.columnCount || rowCount != this.rowCount || pageCapacity != this.pageCapacity) {
            this.pageGrid = new GridIndexMapper(columnCount, rowCount, pageCapacity);
            this.pageCapacity = pageCapacity;
            this.columnCount = columnCount;
            this.rowCount = rowCount;
        }
    }

    public void updateData(KioskData kioskData, String layoutMode, int columnCount, int rowCount) {
        this.kioskData = kioskData;

        int entryCount = kioskData.getEntries().size();
        // kioskData is stored on every call, but the layout is recomputed only when one of these
        // inputs changed. Before the first layout pass the counts start at 0 and layoutMode at
        // null.
        if (entryCount != this.entryCount || columnCount != this.columnCount || rowCount != this.rowCount || !Objects.equals(layoutMode, this.layoutMode)) {
            this.layoutMode = layoutMode;
            this.itemsPerPage = columnCount * rowCount;
            this.entryCount = entryCount;

            updateGrid(columnCount, rowCount);
        }
        // Notifies even when the layout is unchanged, since the kiosk data itself was replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void notifyDataSetChanged() {
        notifyActiveFragments();
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Binding here covers the page built by getItem. onFragmentCreated and onActiveFragment
        // bind again for the fragments passed to them.
        final KioskPageFragment pageFragment = createFragment();

        bindFragment(pageFragment, position);

        return pageFragment;
    }

    @Override
    public void addPage(Class mClass, long interval, int position) {
        // Pages follow only from the entry count, so adding a page class is refused.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void removePageClass(int position) {

    }

    @Override
    protected void onFragmentCreated(@NonNull Fragment fragment, int position, long interval) {
        super.onFragmentCreated(fragment, position, interval);

        bindFragment(fragment, position);
    }

    @Override
    protected void onActiveFragment(@NonNull Fragment activeFragment, int position, long interval) {
        super.onActiveFragment(activeFragment, position, interval);

        bindFragment(activeFragment, position);
    }

    /**
     * Factory hook so that a subclass can supply another KioskPageFragment type.
     */
    protected KioskPageFragment createFragment() {
        return new KioskPageFragment();
    }
}
