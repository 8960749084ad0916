/*
 * Loads the store's category list for the current session and delivers it to waiting callbacks
 * through the CallbackDispatcher base. onDispatch checks the session first. When online, it asks
 * the settings store whether categories are enabled; when offline, it queues a retry and reads the
 * last saved response from the key-value store. An online fetch goes through the Volley queue, is
 * saved as categories.json and then parsed, while a cached load is parsed without saving again.
 * Parsing fills the shared categories field, which getCategories, stop and clearCache also read or
 * reset, and the load paths end in finish, with or without an error.
 */
package app.policy;

import app.action3.ValueCallback;
import app.codec.RelutionRequestFactory;
import app.request.RelutionRequest;

import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.Settings;
import com.misalia.relution.model.entities.app.CategoryModel;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.responses.CategoriesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storage.KeyValueStore;

import app.auth.SecurityStorage;

public class CategoryLoader extends CallbackDispatcher implements RelutionRequest.ResponseCallback, KeyValueStore.Callback {
    private final RequestQueue requestQueue;
    private final SecurityStorage authManager;
    private final SettingsStore categoryService;
    private final DeviceStateUseCase offlineQueue;
    private final KeyValueStore fileCache;
    private final NetworkManager networkMonitor;
    private final RelutionRequestFactory settingsRequestBuilder;
    /**
     * Null until a response is parsed or getCategories fills it with the uncategorized fallback.
     * stop and clearCache reset it to null.
     */
    private List categories;

    public interface CategoryCallback {
        void onError(Throwable throwable);

        void onCategories(List<CategoryModel> list);
    }

    /**
     * Passes the settings store's untyped value back into requestCategories on the enclosing
     * loader.
     */
    private class SettingsListener implements ValueCallback {
        private SettingsListener() {
        }

        @Override
        public void onValue(Object categories) {
            handleSettings((Settings.Categories) categories);
        }

        public void handleSettings(Settings.Categories categories) {
            CategoryLoader.this.requestCategories(categories);
        }
    }

    public CategoryLoader(
        RequestQueue requestQueue,
        SecurityStorage authManager,
        SettingsStore categoryService,
        DeviceStateUseCase offlineQueue,
        KeyValueStore fileCache,
        NetworkManager networkMonitor,
        RelutionRequestFactory settingsRequestBuilder
    ) {
        this.requestQueue = requestQueue;
        this.authManager = authManager;
        this.categoryService = categoryService;
        this.offlineQueue = offlineQueue;
        this.fileCache = fileCache;
        this.networkMonitor = networkMonitor;
        this.settingsRequestBuilder = settingsRequestBuilder;
    }

    /**
     * Empty. onItemReady routes here, so a ready item receives nothing from this class.
     */
    protected void clearDelivery(CategoryCallback item) {
    }

    protected void deliverCategories(CategoryCallback item) {
        item.onCategories(getCategories());
    }

    protected void notifyError(CategoryCallback item, Throwable throwable) {
        item.onError(throwable);
    }

    @Override
    protected void onItemError(Object item, Throwable throwable) {
        notifyError((CategoryCallback) item, throwable);
    }

    /**
     * Disabled categories end the dispatch without an error and leave the list untouched.
     * Callbacks then get whatever getCategories returns, which is the uncategorized-only list if
     * nothing was loaded before.
     */
    private void requestCategories(Settings.Categories categories) {
        if (!categories.isEnabled()) {
            finish(null);
            return;
        }
        requestQueue.add(settingsRequestBuilder.fetchCategories(this));
    }

    /**
     * A null response ends with a NetworkError. Example: three categories from the server produce
     * a list of four; the extra uncategorized entry is why the capacity is size + 1. The list is
     * sorted by name after the session's locale is applied to each entry.
     */
    public void onCategoriesLoaded(CategoriesResponse categoriesResponse) {
        if (categoriesResponse != null) {
            this.categories = new ArrayList<>(categoriesResponse.getResults().size() + 1);
            for (CategoryModel cat : categoriesResponse.getResults()) {
                // The locale is read from the session again for each category, and once more for
                // the uncategorized entry.
                cat.setLocale(authManager.loadCredentials().getLocale());
            }
            this.categories.addAll(categoriesResponse.getResults());
            this.categories.add(CategoryModel.getUncategorizedCategory(authManager.loadCredentials().getLocale()));
            Collections.sort(this.categories, new CategoryModel.SortByName());
            finish(null);
            return;
        }
        finish(new NetworkError());
    }

    /**
     * Saves before parsing, so the offline path in onDispatch can later read the same response
     * back.
     */
    public void cacheAndHandle(CategoriesResponse categoriesResponse) {
        fileCache.save("categories.json", categoriesResponse);
        onCategoriesLoaded(categoriesResponse);
    }

    /**
     * KeyValueStore callback for the offline load. Unlike onResponse, it does not save the
     * response again.
     */
    @Override
    public void onResult(Object obj) {
        onCategoriesLoaded((CategoriesResponse) obj);
    }

    @Override
    public void stop() {
        this.categories = null;
        super.stop();
    }

    /**
     * An enrolled device and a logged-in user both count as authenticated here. Any other session
     * ends with an IllegalAccessException.
     */
    @Override
    public void onDispatch() {
        Session credentials = authManager.loadCredentials();
        if (credentials.hasEnrollment() || credentials.isLoggedIn()) {
            if (networkMonitor.isOnline()) {
                categoryService.fetchCategories(credentials, new SettingsListener());
                return;
            }
            timber.log.Timber.i("Device is offline, cannot load categories.");
            // Queues LOAD_STORE_CATEGORIES on the offline queue, then falls back to the cached
            // file.
            offlineQueue.enqueue("LOAD_STORE_CATEGORIES");
            fileCache.load("categories.json", CategoriesResponse.class, this);
            return;
        }
        finish(new IllegalAccessException("Unauthenticated"));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        finish(volleyError);
    }

    @Override
    public void onResponse(Object obj) {
        cacheAndHandle((CategoriesResponse) obj);
    }

    /**
     * Mapping of the base-class hooks: a discarded item receives the categories, a ready item goes
     * to the empty clearDelivery, and an error item receives onError.
     */
    @Override
    protected void onItemDiscarded(Object item) {
        deliverCategories((CategoryCallback) item);
    }

    @Override
    protected void onItemReady(Object item) {
        clearDelivery((CategoryCallback) item);
    }

    /**
     * Unlike stop, this also deletes the saved categories.json. A later offline dispatch then has
     * no cached response to load.
     */
    public void clearCache() {
        fileCache.remove("categories.json");
        categories = null;
        super.stop();
    }

    /**
     * The fallback list from Collections.singletonList cannot be modified. It stays cached in the
     * field until the next load or reset.
     */
    public List getCategories() {
        if (categories == null) {
            categories = Collections.singletonList(CategoryModel.getUncategorizedCategory(authManager.loadCredentials().getLocale()));
        }
        return categories;
    }
}
