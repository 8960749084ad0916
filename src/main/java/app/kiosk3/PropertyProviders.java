package app.kiosk3;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.common.Property;

import java.util.List;

/**
 * Lists the properties of a provider, read once when the adapter is built. A property with a text
 * is shown in the detail layout (name and text), one without (a caption or separator) in the item
 * layout (name only). Both layouts show the name in the view with id android.R.id.text1; the
 * detail layout shows the text in android.R.id.text2. A property with an intent starts it when
 * clicked.
 */
public class PropertyProviders extends RecyclerView.Adapter<PropertyProviders.PropertyViewHolder> {

    /**
     * Supplies the rows of a property list.
     */
    public interface PropertyProvider {
        List<Property> getProperties();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_DETAIL = 1;

    private final List<Property> properties;
    private int itemLayout;
    private final int detailLayout;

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
        this.properties = provider.getProperties();
        this.itemLayout = itemLayout;
        this.detailLayout = detailLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    @Override
    public int getItemViewType(int position) {
        return properties.get(position).getText() != null ? TYPE_DETAIL : TYPE_ITEM;
    }

    @NonNull
    @Override
    public PropertyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DETAIL ? detailLayout : itemLayout;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new PropertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PropertyViewHolder holder, int position) {
        holder.bind(properties.get(position));
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    static class PropertyViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView textView;

        PropertyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(android.R.id.text1);
            textView = itemView.findViewById(android.R.id.text2);
        }

        void bind(Property property) {
            nameView.setText(property.getName());
            nameView.setCompoundDrawablesWithIntrinsicBounds(property.getImage(), 0, 0, 0);
            nameView.setEnabled(property.isEnabled());
            if (textView != null) {
                // The mask must be set before the text, which it links when set.
                textView.setAutoLinkMask(property.getAutoLinkMask());
                textView.setText(property.getText());
                textView.setTypeface(property.getTypeface());
                textView.setEnabled(property.isEnabled());
            }
            Intent intent = property.getIntent();
            if (intent != null) {
                itemView.setOnClickListener(view -> view.getContext().startActivity(intent));
            } else {
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }
    }
}
