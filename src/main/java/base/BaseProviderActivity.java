package base;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.kiosk2.BaseActivity;
import app.kiosk3.PropertyProviders;
import app.layout.RefreshListBinding;
import app.res.LayoutRes;

/**
 * Base of the info screens that list the properties of a provider. The list is built again each
 * time the screen comes to the front and on pull-to-refresh; a screen that first has to fetch its
 * data from the server does so in fetchData and calls onRequestDone when the answer is there.
 */
public abstract class BaseProviderActivity extends BaseActivity {

    private RefreshListBinding binding;

    /**
     * @return the provider of the listed properties
     */
    protected abstract PropertyProviders.PropertyProvider getProvider();

    /**
     * Fetches the data the properties show; nothing by default.
     */
    protected void fetchData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.swipeRefresh.setOnRefreshListener(this::refresh);

        // The status bar takes the theme's dark primary colour; a subclass may set another after
        // this.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, typedValue, true);
        getWindow().setStatusBarColor(typedValue.data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        reloadProperties();
        fetchData();
    }

    /**
     * Builds the list of properties again.
     */
    protected void reloadProperties() {
        binding.recyclerView.setAdapter(
                new PropertyProviders(getProvider(), LayoutRes.propertyItem, LayoutRes.propertyDetailItem));
        binding.swipeRefresh.setRefreshing(false);
    }

    protected void showLoading() {
        binding.swipeRefresh.setRefreshing(true);
    }

    protected void hideLoading() {
        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * The data fetched by fetchData is there (or failed): the loading ends and the list is built
     * again.
     */
    protected void onRequestDone() {
        hideLoading();
        reloadProperties();
    }
}
