package app.kiosk2;

/**
 * Base of the screens that show a toolbar as their action bar (the subclass sets it with
 * setSupportActionBar once its layout is inflated).
 */
public abstract class BaseToolbarActivity extends BaseActivity {
}
