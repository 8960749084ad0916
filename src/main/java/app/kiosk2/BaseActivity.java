package app.kiosk2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.kiosk3.FragmentClassPagerAdapter;

import org.greenrobot.eventbus.EventBus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import ui.widget.TabPagerHandler;

/**
 * Base of the app's screens: injects the screen's fields, runs the screen checks on resume and
 * offers the page handling (pager and tabs), placeholders and view helpers that the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The app's event bus. A screen registers itself when it has subscriber methods.
     */
    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Keeps the pager, its adapter and the current page; created on first use.
     */
    private TabPagerHandler pagerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            getPagerHandler().restoreState(savedInstanceState);
        }
    }

    /**
     * Sets the screen's @Inject fields through the application's injector; a screen without
     * injected fields has no injector and is left as it is.
     */
    @SuppressWarnings("unchecked")
    private void inject() {
        if (getApplication() instanceof HasAndroidInjector) {
            AndroidInjector<Object> injector = ((HasAndroidInjector) getApplication()).androidInjector();
            if (injector instanceof DispatchingAndroidInjector) {
                ((DispatchingAndroidInjector<Object>) injector).maybeInject(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        runActivityChecks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pagerHandler != null) {
            pagerHandler.saveState(outState);
        }
    }

    /**
     * Checks that run each time the screen comes to the front. A screen that must show whatever
     * the app's state is (a message) overrides this with nothing.
     */
    protected void runActivityChecks() {
    }

    /**
     * Called once the layout of a view that the screen observes is done.
     */
    @Override
    public void onGlobalLayout() {
    }

    // region pages

    private TabPagerHandler getPagerHandler() {
        if (pagerHandler == null) {
            pagerHandler = new TabPagerHandler(this);
        }
        return pagerHandler;
    }

    /**
     * Sets the adapter that the pages are added to; without one, a plain adapter is created.
     */
    protected void setPagerAdapter(FragmentClassPagerAdapter adapter) {
        getPagerHandler().setAdapter(adapter);
    }

    /**
     * Adds a page, created from the fragment class when it is shown.
     *
     * @param fragmentClass the page's fragment
     * @param itemId        the page's id (the pages pass their layout or their index)
     * @param titleId       the tab title (string resource), 0 for none
     */
    protected void addPage(Class<?> fragmentClass, long itemId, int titleId) {
        getPagerHandler().addFragmentItem(fragmentClass, itemId, titleId);
    }

    /**
     * Shows the pages in the pager, at the current page.
     */
    protected void attachPager(ViewPager pager) {
        TabPagerHandler handler = getPagerHandler();
        handler.attachViewPager(pager);
        handler.reselectCurrentPage();
    }

    /**
     * @return the handler that follows the tab selection and the page changes; the same one on
     *         every call
     */
    protected TabPagerHandler createTabHandler() {
        return getPagerHandler();
    }

    // endregion

    // region views

    /**
     * Shows a placeholder (icon above text) in the screen's empty view (the view with id
     * android.R.id.empty).
     */
    protected void showPlaceholder(int iconRes, int textRes) {
        TextView emptyView = findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            emptyView.setText(textRes);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the placeholder shown by showPlaceholder.
     */
    protected void hidePlaceholder() {
        View emptyView = findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the bitmap of the view's background and removes the background.
     */
    protected void recycleView(View view) {
        Drawable background = view.getBackground();
        view.setBackground(null);
        recycle(background);
    }

    /**
     * Releases every bitmap the view shows (background and, for an image view, the image), when
     * the view is no longer used.
     */
    protected void releaseView(View view) {
        recycleView(view);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable image = imageView.getDrawable();
            imageView.setImageDrawable(null);
            recycle(image);
        }
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * @see KeyEvents#isSubmitAction(int, KeyEvent)
     */
    protected boolean isSubmitAction(int actionId, KeyEvent event) {
        return KeyEvents.isSubmitAction(actionId, event);
    }

    /**
     * Prepares the screen for finishing: the soft keyboard is closed, so it does not stay open
     * over the next screen.
     */
    protected void prepareFinish() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    // endregion
}
