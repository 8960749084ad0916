/*
 * Shows a store's apps in a swipe-to-refresh grid, or an empty-state title with an animated hint
 * when there is nothing to list. On resume it registers with the event bus and the data source and
 * queues a store lookup. The data source answers through onStoreLoaded or onError, and both build
 * a request through the subclass's createRequest and queue it on requestQueue. That request
 * reports back through onSuccess, which hands the list to showStores, or through onFailure. The
 * injected fields must be set before onResume, since dataSource and eventBus are used there
 * without null checks.
 */
package app.ui.list;

import app.res.R;

import app.policy.AppInstallService;
import app.policy.DeviceManager;
import app.policy.StoreApplicationManager;

import app.auth.SecurityStorage;
import app.animation2.AnimationToggle;
import app.kiosk3.GridSpacingItemDecoration;
import app.kiosk3.PolicedAppAdapter;
import ui.widget.PagingScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.greenrobot.eventbus.EventBus;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.relution.ui.formatters.AutoSizeGridLayoutManager;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;
import com.misalia.threading.TaskScheduler;

import java.util.List;

public abstract class StoreListFragment extends MessageFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        PolicedAppAdapter.PolicedAppActionListener,
        BackgroundTask.TaskListener,
        StoreApplicationManager.Listener {

    private View contentView;
    private SwipeRefreshLayout refreshLayout;
    private View progressView;
    private RecyclerView recyclerView;

    private AnimationToggle hintAnimator;

    private PolicedAppAdapter adapter;

    protected DeviceManager preferences;
    protected AppInstallService provider;
    protected StoreApplicationManager dataSource;

    protected TaskScheduler requestQueue;
    EventBus eventBus;
    SecurityStorage session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework, which adds the
        // returned view itself.
        View result = inflater.inflate(getLayoutRes(), container, false);
        contentView = result.findViewById(R.id.content);
        refreshLayout = result.findViewById(R.id.swipe);
        progressView = result.findViewById(R.id.loader);
        recyclerView = result.findViewById(R.id.list);

        View hints = result.findViewById(R.id.hints);

        refreshLayout.setOnRefreshListener(this);
        int spanCount = getResources().getDimensionPixelSize(R.dimen.store_columns);
        GridLayoutManager layout = new AutoSizeGridLayoutManager(getContext(), spanCount);

        Resources resources = getResources();
        int spacing = resources.getDimensionPixelOffset(R.dimen.grid_spacing_horizontal);
        int spacingVertical = resources.getDimensionPixelOffset(R.dimen.grid_spacing_vertical);
        // The span count is read back from the layout manager, so the decoration's spacing matches
        // the columns the grid actually uses.
        GridSpacingItemDecoration decorator = new GridSpacingItemDecoration(
                spacing,
                spacingVertical,
                layout.getSpanCount());

        PagingScrollListener pagingListener = new PagingScrollListener(ImageLoader.getInstance(), false, true);
        adapter = createAdapter();
        adapter.setActionListener(this);

        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(decorator);
        recyclerView.addOnScrollListener(pagingListener);

        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator animator =
                recyclerView.getItemAnimator();
        // With change animations off, an item updated in place is rebound directly instead of
        // cross-fading between its old and new views.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // The hints swap every 2000 ms once started, and that only happens from showEmptyState.
        hintAnimator = new AnimationToggle(hints, getFirstHintRes(), getSecondHintRes(), 2000L);

        return result;
    }

    protected abstract PolicedAppAdapter createAdapter();

    @Override
    public void onFailure(BackgroundTask task, TaskResult exception) {
        hideLoading();
    }

    @Override
    public void onPause() {
        // These steps undo onResume in reverse order, so between pause and resume the fragment
        // gets no data source or event bus callbacks.
        dataSource.remove(this);
        eventBus.unregister(adapter);
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        eventBus.register(adapter);
        dataSource.addPending(this);
        // Each resume triggers a load that may use cached data; only a swipe refresh forces
        // ignoreCache.
        loadData(false);
    }

    protected void showProgressIfNotRefreshing() {
        // During a pull-to-refresh the swipe spinner already shows progress, so the separate
        // loader stays hidden to avoid two indicators.
        if (!refreshLayout.isRefreshing()) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        refreshLayout.setRefreshing(false);
        progressView.setVisibility(View.GONE);
    }


    @Override
    public void onSuccess(BackgroundTask task, Object result) {
        // The request must deliver a List or null; null passes the cast and ends in the empty
        // state, while any other type fails here.
        onStoresLoaded(task, (List) result);
    }

    public void onStoresLoaded(BackgroundTask task, List stores) {
        showStores(stores);
    }

    protected void loadData(boolean ignoreCache) {
        showProgressIfNotRefreshing();
        // Only the data source is queued here; the list request itself is built later, when
        // onStoreLoaded or onError fires.
        dataSource.enqueue(this, ignoreCache);
    }

    protected void showStores(List stores) {
        // A null and an empty list both clear the adapter and show the empty state, so stale items
        // never remain after an empty result.
        if ((stores == null) || stores.isEmpty()) {
            showEmptyState();
            return;
        }
        adapter.setApps(stores);
        recyclerView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        // Loading is hidden only after the adapter has its data, so the spinner covers the moment
        // before the grid fills.
        hideLoading();
        hideMessage();
    }

    private void requestStores(StoreData storeData) {
        // Without a compliance configuration no request is made at all, and the user sees the
        // empty state immediately.
        AppComplianceConfigurationService filters = preferences.getAppComplianceConfiguration();
        if (filters == null) {
            showEmptyState();
            return;
        }
        // This fragment is the listener, so the result returns to onSuccess or onFailure.
        BackgroundTask job = createRequest(filters, storeData, this);
        requestQueue.enqueue(job);
    }

    @Override
    public void onStoreLoaded(StoreApplicationManager dataSource, StoreData store) {
       requestStores(store);
    }

    /**
     * The store could not be resolved, so the list is still requested for an empty store in the
     * saved credentials' locale.
     */
    @Override
    public void onError(StoreApplicationManager dataSource, Throwable error) {
        // Falls back to an empty store in the stored credentials' locale.
        StoreData store = new StoreData(session.loadCredentials().getLocale());
        requestStores(store);
    }

    @Override
    public void onCleared(StoreApplicationManager dataSource) {

    }

    @Override
    public void onRefresh() {
        // A swipe always bypasses the cache, and the swipe spinner keeps turning until hideLoading
        // runs on success, failure or an empty result.
        loadData(true);
    }

    protected void showEmptyState() {
        hideLoading();
        adapter.clear();
        contentView.setVisibility(View.GONE);
        // Only a title is shown, because showMessageTitle passes 0 as the message, which hides the
        // message body.
        showMessageTitle(R.drawable.empty_list, getEmptyMessageRes());
        startHintAnimation();
    }

    protected void startHintAnimation() {
        // Repeated empty results, such as several refreshes in a row, leave a running hint
        // animation alone rather than restarting it.
        if (hintAnimator.isRunning()) {
            return;
        }
        hintAnimator.start();
    }

    /**
     * Creates a new request to retrieve the stores.
     * @param filters The current store filter configuration.
     * @param store The current store
     * @param listener The listener which should react when the request completes.
     * @return A {@link BackgroundTask} containing the request.
     */
    protected abstract BackgroundTask createRequest(AppComplianceConfigurationService filters, StoreData store, BackgroundTask.TaskListener listener);

    /**
     * Retrieves the layout that should be used to display this fragment.
     * @return An ResourceId pointing to an xml layout file.
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * Gets the message resource to display once this list is empty.
     * @return An ResourceId pointing to a string.
     */
    @StringRes
    protected abstract int getEmptyMessageRes();

    /**
     * Retrieves the resource for the first line of hints.
     * @return An ResourceId pointing to a string.
     */
    @StringRes
    protected abstract int getFirstHintRes();

    /**
     * Retrieves the resource for the second line of hints.
     * @return An ResourceId pointing to a string.
     */
    @StringRes
    protected abstract int getSecondHintRes();

}
