package app.kiosk3;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.common.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists properties: a property with a text is shown in the detail layout (name and text), one
 * without (a caption) in the item layout (name only). Both layouts show the name in the view with
 * id android.R.id.text1; the detail layout shows the text in android.R.id.text2.
 */
public class ActionInfoAdapter extends RecyclerView.Adapter<ActionInfoAdapter.PropertyViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_DETAIL = 1;

    private int itemLayout;
    private final int detailLayout;
    private final List<Property> items = new ArrayList<>();

    /**
     * @param itemLayout   the layout of a property without text
     * @param detailLayout the layout of a property with text
     */
    public ActionInfoAdapter(int itemLayout, int detailLayout) {
        this.itemLayout = itemLayout;
        this.detailLayout = detailLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Shows the given properties; only the rows that changed are redrawn.
     */
    public void setItems(List<Property> properties) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PropertyDiffCallback(items, properties));
        items.clear();
        items.addAll(properties);
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getText() != null ? TYPE_DETAIL : TYPE_ITEM;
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
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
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
