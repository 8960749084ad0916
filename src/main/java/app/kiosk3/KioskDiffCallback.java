/*
 * Tells DiffUtil how the kiosk grid's cells changed between two states. Each cell position goes
 * through its state's GridIndexMapper and page offset to find an entry, and cells that map to no
 * entry match each other. Two cells hold the same item when their launch intents name the same
 * component. Their contents match when overlay icon, identifier and badge agree; the old badge
 * comes from the entry and the new one from the current badge map.
 */
package app.kiosk3;

import android.content.Intent;

import androidx.recyclerview.widget.DiffUtil;

import com.misalia.relution.model.entities.kiosk.KioskEntry;

import app.kiosk.KioskBadge;
import app.kiosk.KioskBadgeMap;
import ui.widget.GridIndexMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class KioskDiffCallback extends DiffUtil.Callback {
    private final List oldEntries;
    private final List newEntries;
    private final GridIndexMapper oldPager;
    private final GridIndexMapper newPager;
    private final int oldOffset;
    private final int newOffset;
    /**
     * Cell counts that DiffUtil uses as list sizes; they can differ from the entry list sizes
     * because only a slice of the entries is shown.
     */
    private final int oldCount;
    private final int newCount;
    private final KioskBadgeMap badges;

    KioskDiffCallback(Collection oldEntries, Collection newEntries, GridIndexMapper oldPager, GridIndexMapper newPager, int oldOffset, int newOffset, int oldCount, int newCount, KioskBadgeMap badges) {
        // The entry lists are copied, so the diff compares fixed snapshots even if the adapter
        // swaps its list before the diff runs.
        this.oldEntries = new ArrayList(oldEntries);
        this.newEntries = new ArrayList(newEntries);
        this.oldPager = oldPager;
        this.newPager = newPager;
        this.oldOffset = oldOffset;
        this.newOffset = newOffset;
        this.oldCount = oldCount;
        this.newCount = newCount;
        this.badges = badges;
    }

    /**
     * The index in the whole list of the entry a cell shows, as the adapter's getEntry reads it:
     * the page offset is added, and a "more" cell or a cell past the end of the list gives -1.
     */
    private static int entryIndex(int index, int offset, List entries) {
        // For example, cell index 2 with offset 8 gives 10, which becomes -1 for a list of 9
        // entries and stays 10 for a list of 12.
        return index == -1 || index + offset >= entries.size() ? -1 : index + offset;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        int oldIndex = entryIndex(this.oldPager.mapIndex(oldItemPosition), this.oldOffset, this.oldEntries);
        int newIndex = entryIndex(this.newPager.mapIndex(newItemPosition), this.newOffset, this.newEntries);
        // Two cells without an entry, such as two "more" cells, count as unchanged, and so does
        // every pair when both lists are empty. A cell with an entry against one without is a
        // change.
        if (oldIndex == -1 && newIndex == -1 || this.oldEntries.isEmpty() && this.newEntries.isEmpty()) {
            return true;
        } else {
            if (oldIndex != -1 && newIndex != -1) {
                KioskEntry oldEntry = (KioskEntry)this.oldEntries.get(oldIndex);
                KioskEntry newEntry = (KioskEntry)this.newEntries.get(newIndex);
                KioskBadge oldBadge = oldEntry.getBadge();
                KioskBadge newBadge = this.badges != null ? this.badges.getBadge(newEntry.getIdentifier()) : null;
                // For the same entry object only the badge is compared; the old badge is the one
                // the last binding stored on that object.
                if (oldEntry == newEntry) {
                    return Objects.equals(oldBadge, newBadge);
                }

                return oldEntry.getOverlayIconResource() == newEntry.getOverlayIconResource() && Objects.equals(oldEntry.getIdentifier(), newEntry.getIdentifier()) && Objects.equals(oldBadge, newBadge);
            }

            return false;
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        int oldIndex = entryIndex(this.oldPager.mapIndex(oldItemPosition), this.oldOffset, this.oldEntries);
        int newIndex = entryIndex(this.newPager.mapIndex(newItemPosition), this.newOffset, this.newEntries);
        if (oldIndex == -1 && newIndex == -1 || this.oldEntries.isEmpty() && this.newEntries.isEmpty()) {
            return true;
        } else if (oldIndex != -1 && newIndex != -1 && !this.oldEntries.isEmpty() && !this.newEntries.isEmpty()) {
            KioskEntry oldEntry = (KioskEntry)this.oldEntries.get(oldIndex);
            KioskEntry newEntry = (KioskEntry)this.newEntries.get(newIndex);
            Intent oldLaunchIntent = oldEntry.getLaunchIntent();
            Intent newLaunchIntent = newEntry.getLaunchIntent();
            // Identity is the launch component, so an entry whose component is unchanged keeps its
            // cell even if its other fields differ.
            return Objects.equals(oldLaunchIntent.getComponent(), newLaunchIntent.getComponent());
        } else {
            return false;
        }
    }

    @Override
    public int getNewListSize() {
        return this.newCount;
    }

    @Override
    public int getOldListSize() {
        return this.oldCount;
    }
}
