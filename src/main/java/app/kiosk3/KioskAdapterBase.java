/*
 * Base RecyclerView adapter for the kiosk grid that turns kiosk entries into three kinds of cells:
 * a "more" cell, a folder cell and an app cell. The view type of each position is a layout
 * resource id, chosen from the entry that subclasses return via getEntry. onCreateViewHolder
 * inflates that layout and picks the matching holder. The grid arrangement chooses between dynamic
 * and fixed layouts once, at construction. Click listeners and the badge map live on the adapter
 * and are handed to each holder on binding; app holders store the badge they show on the entry
 * itself.
 */
package app.kiosk3;

import app.icon.AppIconLoader;
import app.kiosk.KioskBadge;
import app.kiosk.KioskBadgeMap;
import logging.Logger2;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.status.KioskIconBinder;
import app.events.AppVersionEvent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.kiosk.FolderKioskEntry;
import com.misalia.relution.model.entities.kiosk.KioskData;
import com.misalia.relution.model.entities.kiosk.KioskEntry;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.widgets.ProgressRing;

import java.util.List;
import java.util.Objects;

public abstract class KioskAdapterBase extends RecyclerView.Adapter {
    final AppIconLoader imageLoader;
    /**
     * Not final, because subclasses replace the list when new kiosk data arrives.
     */
    List entries;
    /**
     * Null until setBadges is called; until then app cells show no badge.
     */
    protected KioskBadgeMap badges;
    private final KioskIconBinder entryBinder;
    private OnItemClickListener itemClickListener;
    private OnMoreClickListener moreClickListener;
    final int folderLayout;
    final int itemLayout;
    StoreData storeData;
    protected String gridArrangement;

    public KioskAdapterBase(AppIconLoader iconLoader, KioskData kiosk, KioskConfigurationService kioskService, KioskIconBinder binder) {
        this.imageLoader = iconLoader;
        this.entryBinder = binder;
        this.entries = kiosk.getEntries();
        this.storeData = kiosk.getStoreData();
        // Without a configuration service the grid falls back to the dynamic arrangement.
        this.gridArrangement = kioskService != null ? kioskService.getGridArrangementType() : "DYNAMIC";
        boolean isDynamicGrid = Objects.equals(this.gridArrangement, "DYNAMIC");
        // Only the exact value "DYNAMIC" selects the dynamic layouts; any other arrangement,
        // including null, uses the fixed layouts.
        this.folderLayout = isDynamicGrid ? LayoutRes.dynamicFolderItem : LayoutRes.fixedFolderItem;
        this.itemLayout = isDynamicGrid ? LayoutRes.dynamicItem : LayoutRes.fixedItem;
    }

    /** Returns the entry shown at the given position, or null for the "more" item. */
    protected abstract KioskEntry getEntry(int position);

    public void bindPosition(KioskViewHolder holder, int position) {
        KioskEntry entry = this.getEntry(position);
        // A null entry marks the "more" cell. It gets no item listener, badges or entry binding;
        // only its own listener is attached below.
        if (entry != null) {
            holder.setItemClickListener(this.itemClickListener);
            holder.setBadges(this.badges);
            holder.bindEntry(entry);
        }

        if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder)holder).setMoreListener(this.moreClickListener);
        }

    }

    @Override
    public KioskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout size from the XML is not applied; subclasses
        // that need a cell size set layout params when binding.
        View view = View.inflate(parent.getContext(), viewType, null);
        // Because the view type is the layout id, it picks both the layout and the holder class.
        // Any layout other than the more and folder layouts gets an app holder.
        if (viewType == LayoutRes.moreItem) {
            return new MoreViewHolder(this.storeData, this.imageLoader, view);
        } else {
            return (KioskViewHolder)(viewType == this.folderLayout ? new FolderViewHolder(this.storeData, this.imageLoader, view, this.entryBinder) : new AppViewHolder(this.storeData, this.imageLoader, view, this.entryBinder));
        }
    }

    public void setBadges(KioskBadgeMap badges) {
        Logger2.d("KioskAdapter.setBadges(%s)", new Object[]{badges});
        this.badges = badges;
        // Rebinds positions 0 to entries.size() - 1 so their cells re-read the new map.
        this.notifyItemRangeChanged(0, this.entries.size());
    }

    public void setMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.moreClickListener = onMoreClickListener;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        KioskEntry entry = this.getEntry(position);
        if (entry == null) {
            return LayoutRes.moreItem;
        } else {
            // Folder entries use the folder layout; every other entry type uses the item layout.
            return entry.getType() == KioskEntry.TYPE_FOLDER ? this.folderLayout : this.itemLayout;
        }
    }

    static class MoreViewHolder extends KioskViewHolder {
        private OnMoreClickListener moreListener;

        public MoreViewHolder(StoreData storeData, AppIconLoader iconLoader, View itemView) {
            super(storeData, iconLoader, itemView);
            // The whole cell is the click target.
            itemView.setOnClickListener(this);
        }

        public void setMoreListener(OnMoreClickListener listener) {
            this.moreListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (this.moreListener != null) {
                this.moreListener.onMoreClick();
            }

        }
    }

    /**
     * Shows a folder as a set of small icon slots, which are the children of the child container.
     */
    static class FolderViewHolder extends KioskViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final ViewGroup childContainer;
        private final KioskIconBinder entryBinder;

        FolderViewHolder(StoreData storeData, AppIconLoader iconLoader, View itemView, KioskIconBinder binder) {
            super(storeData, iconLoader, itemView);
            entryBinder = binder;
            childContainer = itemView.findViewById(IdRes.childContainer);
            titleView = itemView.findViewById(IdRes.text);
            iconView = itemView.findViewById(IdRes.icon);
            // Taps are caught on the child container, and the base holder's onClick reports the
            // folder entry.
            childContainer.setOnClickListener(this);
        }

        @Override
        void bindEntry(KioskEntry entry) {
            super.bindEntry(entry);
            List children = ((FolderKioskEntry)entry).getKioskEntries();
            int childCount = childContainer.getChildCount();
            int bindCount = children.size();

            // Binds one child per slot until either runs out. With 4 slots, 3 children fill slots
            // 0 to 2 and the loop below hides slot 3; 6 children show only the first 4. Each
            // filled slot is made visible again, since a recycled holder may have hidden it.
            for(int i = 0; i < bindCount && i < childCount; ++i) {
                ImageView iconView = (ImageView)childContainer.getChildAt(i);
                KioskEntry childEntry = (KioskEntry)children.get(i);
                iconView.setVisibility(0);
                entryBinder.bindIcon(iconView, imageLoader, childEntry);
            }

            while(bindCount < childCount) {
                ImageView iconView = (ImageView)childContainer.getChildAt(bindCount);
                iconView.setVisibility(8);
                ++bindCount;
            }

            // The folder's own title and icon views are hidden on every binding; its label comes
            // from the base bindEntry.
            titleView.setVisibility(8);
            iconView.setVisibility(8);
        }
    }

    static class AppViewHolder extends KioskViewHolder {
        protected final ImageView appIcon;
        protected final ImageView overlayIcon;
        protected final TextView badgeText;
        protected final ImageView badgeIcon;
        protected final ProgressRing progressRing;
        private final KioskIconBinder entryBinder;

        AppViewHolder(StoreData storeData, AppIconLoader iconLoader, View layout, KioskIconBinder binder) {
            super(storeData, iconLoader, layout);
            entryBinder = binder;
            appIcon = layout.findViewById(IdRes.appIcon);
            badgeText = layout.findViewById(IdRes.text);
            badgeIcon = layout.findViewById(IdRes.icon);
            progressRing = layout.findViewById(IdRes.progress);
            overlayIcon = layout.findViewById(IdRes.overlay);
            appIcon.setOnClickListener(this);
        }

        /**
         * Drives the progress ring from the last event of the app version whose UUID is the entry
         * identifier.
         */
        private void bindProgress(KioskEntry entry) {
            String versionUuid = entry.getIdentifier();
            AppVersionModel version = storeData.getVersionByUuid(versionUuid);
            if (version != null && version.getLastEvent() != null) {
                AppVersionEvent event = version.getLastEvent();
                // Event type 1 shows the ring only when it carries an error, using the error's
                // percent. Types 2 and 5 hide the ring, and any other type leaves it as the
                // previous binding set it.
                if (event.eventType == 1) {
                    if (event.error == null) {
                        progressRing.setVisibility(8);
                    } else {
                        progressRing.setVisibility(0);
                        progressRing.setProgress(event.error.percent);
                    }
                } else if (event.eventType == 2 || event.eventType == 5) {
                    progressRing.setVisibility(8);
                }
            } else {
                progressRing.setVisibility(8);
            }

        }

        /**
         * Tints the badge background only when it is a GradientDrawable; a missing badge or a
         * color of 0 falls back to the default badge color resource.
         */
        private void applyBadgeColor(KioskBadge badge) {
            Drawable background = badgeText.getBackground();
            Context context = itemView.getContext();
            if (background instanceof GradientDrawable) {
                GradientDrawable badgeBackground = (GradientDrawable)background;
                if (badge != null && badge.getColor() != 0) {
                    badgeBackground.setColor(badge.getColor());
                } else {
                    badgeBackground.setColor(ContextCompat.getColor(context, ColorRes.badgeDefault));
                }
            }

        }

        @Override
        void bindEntry(KioskEntry entry) {
            super.bindEntry(entry);
            this.bindIcon(entry);
            this.bindProgress(entry);
            // Overlay resource 0 means no overlay.
            if (entry.getOverlayIconResource() == 0) {
                overlayIcon.setVisibility(8);
            } else {
                overlayIcon.setImageResource(entry.getOverlayIconResource());
                overlayIcon.setVisibility(0);
            }

            // Without a badge map both badge views are hidden and bindBadge is skipped, so the
            // badge stored on the entry is left as it was.
            if (badges == null) {
                badgeText.setVisibility(8);
                badgeIcon.setVisibility(8);
            } else {
                this.bindBadge(badges, entry);
            }

        }

        protected void bindBadge(KioskBadgeMap badgeMap, KioskEntry entry) {
            KioskBadge badge = badgeMap.getBadge(entry.getIdentifier());
            // The looked-up badge, or null, is written onto the entry; KioskDiffCallback later
            // reads it back as the old badge when it compares contents.
            entry.setBadge(badge);
            // A reset badge is hidden like a missing one. "COUNT" shows the number on the tinted
            // text view, "WARNING" shows the warning icon, and any other type hides both views.
            if (badge != null && !badge.isReset()) {
                if (Objects.equals(badge.getType(), "COUNT")) {
                    int count = badge.getCount();
                    badgeText.setText(String.valueOf(count));
                    badgeText.setVisibility(0);
                    this.applyBadgeColor(badge);
                    badgeIcon.setVisibility(8);
                } else if (Objects.equals(badge.getType(), "WARNING")) {
                    badgeIcon.setImageResource(DrawableRes.warning);
                    badgeIcon.setVisibility(0);
                    badgeText.setVisibility(8);
                } else {
                    badgeText.setVisibility(8);
                    badgeIcon.setVisibility(8);
                }
            } else {
                badgeText.setVisibility(8);
                badgeIcon.setVisibility(8);
            }

        }

        protected void bindIcon(KioskEntry entry) {
            entryBinder.bindIcon(appIcon, imageLoader, entry);
        }
    }

    /**
     * Common holder that keeps the bound entry and reports clicks with that entry and the current
     * adapter position.
     */
    abstract static class KioskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final AppIconLoader imageLoader;
        final StoreData storeData;
        KioskBadgeMap badges;
        private final TextView labelView;
        private KioskEntry entry;
        private OnItemClickListener itemClickListener;

        KioskViewHolder(StoreData storeData, AppIconLoader iconLoader, View layout) {
            super(layout);
            this.storeData = storeData;
            this.imageLoader = iconLoader;
            this.labelView = layout.findViewById(IdRes.label);
            // Not every cell layout has a label, so the label view is optional.
            if (this.labelView != null) {
                this.labelView.setOnClickListener(this);
            }

        }

        void bindEntry(KioskEntry entry) {
            this.entry = entry;
            KioskIconBinder.setEntryName(this.labelView, entry);
        }

        void setBadges(KioskBadgeMap badges) {
            this.badges = badges;
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // Reports the entry from the last bindEntry, which is null if the holder was never
                // bound.
                this.itemClickListener.onItemClick(this.entry, this.getAdapterPosition());
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(KioskEntry entry, int position);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
