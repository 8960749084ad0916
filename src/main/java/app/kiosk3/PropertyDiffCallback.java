/*
 * Tells DiffUtil how two lists of properties differ. A property keeps its identity through its
 * type and name. Its contents match when the enabled flag, image, auto-link mask, text, intent and
 * typeface are all equal.
 */
package app.kiosk3;

import androidx.recyclerview.widget.DiffUtil;

import com.misalia.relution.model.entities.common.Property;

import java.util.List;
import java.util.Objects;

public class PropertyDiffCallback extends DiffUtil.Callback {
    private final List oldList;
    private final List newList;

    public PropertyDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        // The lists are held by reference, not copied, so they must not change while the diff
        // runs.
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Property oldItem = (Property)this.oldList.get(oldItemPosition);
        Property newItem = (Property)this.newList.get(newItemPosition);
        // Image and auto-link mask are compared with ==; text, intent and typeface use
        // Objects.equals, so two nulls match.
        return oldItem.isEnabled() == newItem.isEnabled() && oldItem.getImage() == newItem.getImage() && oldItem.getAutoLinkMask() == newItem.getAutoLinkMask() && Objects.equals(oldItem.getText(), newItem.getText()) && Objects.equals(oldItem.getIntent(), newItem.getIntent()) && Objects.equals(oldItem.getTypeface(), newItem.getTypeface());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Property oldItem = (Property)this.oldList.get(oldItemPosition);
        Property newItem = (Property)this.newList.get(newItemPosition);
        return oldItem.getType() == newItem.getType() && Objects.equals(oldItem.getName(), newItem.getName());
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
