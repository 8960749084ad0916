/*
 * Grid adapter that shows a slice of the kiosk entries, starting after the first columns × rows
 * entries, with cells mapped through a GridIndexMapper. updateData swaps in new entries, a new
 * mapper and a new grid size, and lets DiffUtil dispatch the change. Until updateData is first
 * called, the item count is 0.
 */
package app.kiosk3;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.kiosk.KioskEntry;
import com.misalia.relution.model.policies.KioskConfigurationService;

import app.icon.AppIconLoader;
import app.status.KioskIconBinder;
import ui.widget.GridIndexMapper;

import java.util.List;
import java.util.Objects;

public class KioskGridAdapter extends KioskAdapterBase {
    private int fixedCount;
    private int columns;
    private int rows;
    private int pageSize;
    private int itemCount;
    private GridIndexMapper pager;
    /**
     * -1 means no size has been set.
     */
    private int cellWidth = -1;
    private int cellHeight = -1;

    public KioskGridAdapter(AppIconLoader iconLoader, KioskData kiosk, KioskConfigurationService kioskService, KioskIconBinder binder) {
        super(iconLoader, kiosk, kioskService, binder);
        this.pager = new GridIndexMapper(0, 0, 0);
    }

    private int clampCount(int maxCount, int fixedCount, List kioskEntries) {
        if (Objects.equals(this.gridArrangement, "FIXED_CENTERED")) {
            return fixedCount;
        } else {
            // Caps the cell count at the entries left after pageSize. With 4 columns, 2 rows and
            // 20 entries, pageSize is 8 and 8 + 4 < 20, which gives 4 cells; with 10 entries, 8 +
            // 4 >= 10 gives 2. The fixed-centered arrangement always uses fixedCount.
            return this.pageSize + maxCount >= kioskEntries.size() ? kioskEntries.size() - this.pageSize : maxCount;
        }
    }

    @Override
    protected KioskEntry getEntry(int position) {
        int index = this.pager.mapIndex(position);
        if (index == -1) {
            return null;
        } else if (index + this.pageSize >= this.entries.size()) {
            return null;
        } else {
            return (KioskEntry)this.entries.get(index + this.pageSize);
        }
    }

    @Override
    public void bindPosition(KioskViewHolder holder, int position) {
        // Layout params are set when either size is positive; a size still at -1 reads as
        // MATCH_PARENT.
        if (this.cellWidth > 0 || this.cellHeight > 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.cellWidth, this.cellHeight);
            holder.itemView.setLayoutParams(layoutParams);
        }

        super.bindPosition(holder, position);
    }

    public void setCellSize(int width, int height) {
        this.cellWidth = width;
        this.cellHeight = height;
    }

    public void updateData(KioskData kiosk, GridIndexMapper pager, int fixedCount, int startCount, int rows) {
        List newEntries = kiosk.getEntries();
        // The list and mapper are compared by reference, so only a new list or mapper object, or a
        // changed count, triggers a diff.
        if (newEntries == this.entries && pager == this.pager && fixedCount == this.fixedCount && startCount == this.columns && rows == this.rows) {
            return;
        }
        int oldPageSize = this.pageSize;
        // The old page size is saved first, and pageSize is set before clampCount because
        // clampCount reads it.
        this.pageSize = startCount * rows;
        int newItemCount = this.clampCount(startCount, fixedCount, newEntries);
        // The callback is built from the old fields before they are overwritten. The fields are
        // updated before dispatch, so DiffUtil's notifications find the adapter already in its new
        // state.
        KioskDiffCallback diff = new KioskDiffCallback(this.entries, newEntries, this.pager, pager, oldPageSize, this.pageSize, this.itemCount, newItemCount, this.badges);
        this.entries = newEntries;
        this.pager = pager;
        this.fixedCount = fixedCount;
        this.columns = startCount;
        this.itemCount = newItemCount;
        this.rows = rows;
        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        if (Objects.equals(this.gridArrangement, "FIXED_CENTERED")) {
            return this.fixedCount;
        } else {
            return this.itemCount;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindPosition((KioskViewHolder)holder, position);
    }
}
