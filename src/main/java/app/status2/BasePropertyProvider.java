/*
 * Template for property providers: getProperties creates a new Properties bound to the stored
 * context, hands it to the subclass's fillProperties, and returns its list form, so each call
 * starts from an empty set.
 */
package app.status2;

import android.content.Context;

import com.misalia.relution.model.entities.common.Properties;

import java.util.List;

import app.kiosk3.PropertyProviders.PropertyProvider;

/**
 * Contains commonly used code joined in one place
 */
public abstract class BasePropertyProvider implements PropertyProvider {

    final Context context;

    public BasePropertyProvider(Context context) {
        this.context = context;
    }

    protected abstract void fillProperties(Properties properties);

    @Override
    public List getProperties() {
        Properties properties = new Properties(context);
        fillProperties(properties);
        return properties.asList();
    }
}
