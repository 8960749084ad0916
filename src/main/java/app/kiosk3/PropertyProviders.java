package app.kiosk3;

import com.misalia.relution.model.entities.common.Property;

import java.util.List;

/**
 * Lists the properties of a provider, read once when the adapter is built, as
 * {@link ActionInfoAdapter} shows them. A property with an intent starts it when clicked.
 */
public class PropertyProviders extends ActionInfoAdapter {

    /**
     * Supplies the rows of a property list.
     */
    public interface PropertyProvider {
        List<Property> getProperties();
    }

    /**
     * Shows every property in the given layout; setItemLayout gives the properties without text
     * another one.
     */
    public PropertyProviders(PropertyProvider provider, int layout) {
        this(provider, layout, layout);
    }

    /**
     * @param itemLayout   the layout of a property without text
     * @param detailLayout the layout of a property with text
     */
    public PropertyProviders(PropertyProvider provider, int itemLayout, int detailLayout) {
        super(itemLayout, detailLayout);
        setItems(provider.getProperties());
    }
}
