/*
 * Fragment pager whose pages are registered as fragment classes, each with a stable item id and a
 * title string resource. getItem builds a page by reflection from its class. instantiateItem then
 * calls the onFragmentCreated hook and tracks the fragment by position until destroyItem or
 * removePage drops it. getItemPosition reports untracked fragments as removed, and
 * notifyActiveFragments passes each tracked one to the onActiveFragment hook for subclasses.
 */
package app.kiosk3;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentClassPagerAdapter extends FragmentPagerAdapter {
    private final List pageClasses;
    private final SparseIntArray pageTitleIds;
    private final SparseArray pageItemIds;
    /**
     * Fragments currently attached, keyed by page position; filled by instantiateItem and cleared
     * by destroyItem and removePage.
     */
    private final SparseArray activeFragments;
    private final Context context;

    public FragmentClassPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), 1);
        this.pageClasses = new ArrayList();
        this.pageTitleIds = new SparseIntArray();
        this.pageItemIds = new SparseArray();
        this.activeFragments = new SparseArray();
        this.context = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.activeFragments.delete(position);
    }

    @Override
    public int getCount() {
        return this.pageClasses.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment)object;
        // Fragments that are no longer tracked are reported as removed (-2)
        return this.activeFragments.indexOfValue(fragment) >= 0 ? super.getItemPosition(object) : -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int stringId = this.pageTitleIds.get(position);
        // A position with no title, or one registered with title id 0, yields an empty string,
        // because SparseIntArray returns 0 for missing keys.
        return stringId == 0 ? "" : this.context.getString(stringId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        // The hook runs before the fragment is tracked, so a notifyActiveFragments call made from
        // inside onFragmentCreated does not reach this fragment.
        this.onFragmentCreated(fragment, position, this.getItemId(position));
        this.activeFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Needs a public no-argument constructor; any failure is printed and null is returned.
            return (Fragment)((Class)this.pageClasses.get(position)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // A position without a registered id falls back to the base adapter's id.
        return (Long)this.pageItemIds.get(position, super.getItemId(position));
    }

    /**
     * Pages are appended at the end, so positions grow by one per call and the sparse arrays
     * receive keys in ascending order, which append handles cheaply.
     */
    public void addPage(Class fragmentClass, long itemId, int titleId) {
        int position = this.pageClasses.size();
        this.pageClasses.add(fragmentClass);
        this.pageTitleIds.append(position, titleId);
        this.pageItemIds.append(position, itemId);
    }

    protected void onFragmentCreated(Fragment fragment, int position, long itemId) {
    }

    public void removePage(int position) {
        this.pageTitleIds.delete(position);
        this.pageItemIds.delete(position);
        this.activeFragments.delete(position);
        this.removePageClass(position);
    }

    protected void removePageClass(int position) {
        this.pageClasses.remove(position);
    }

    protected void onActiveFragment(Fragment fragment, int position, long itemId) {
    }

    protected void notifyActiveFragments() {
        for(int index = 0; index < this.activeFragments.size(); ++index) {
            int position = this.activeFragments.keyAt(index);
            Long itemId = (Long)this.pageItemIds.get(position);
            // A tracked position with no registered item id is passed -1.
            this.onActiveFragment((Fragment)this.activeFragments.get(position), position, itemId != null ? itemId : -1L);
        }

    }
}
