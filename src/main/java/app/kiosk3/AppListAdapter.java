/*
 * Shows a list of managed apps, each row with the icon and label installed for the app's package
 * and a tinted action view that reports clicks. setApps swaps in a new list and sends range
 * notifications. RecyclerView then calls onCreateViewHolder and onBindViewHolder, and bindApp
 * gives each holder the current click listener and its app. A click goes from the holder to the
 * AppClickListener, together with the app that holder was last bound to.
 */
package app.kiosk3;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.packages.PackageUtils;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.misalia.relution.model.entities.mdm.ManagedApp;

import java.util.Collections;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount returns 0 before setApps is called. setApps keeps
     * the caller's list by reference rather than copying it.
     */
    private List<ManagedApp> apps = Collections.emptyList();
    private AppClickListener clickListener;

    public void bindApp(@NonNull AppViewHolder holder, int position) {
        final ManagedApp app = apps.get(position);
        // The listener is pushed on every bind because holders are recycled, and the adapter's
        // listener may have been replaced since the holder was created.
        holder.setClickListener(clickListener);
        holder.bind(app);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutRes.managed_app_item, parent, false);
        return new AppViewHolder(itemView);
    }

    /**
     * Notifies only by size: the overlapping rows are reported as changed and the tail as inserted
     * or removed. For example, going from 3 to 5 apps reports rows 0 to 2 changed and 2 rows
     * inserted at position 3. Going from 5 to 2 reports rows 0 and 1 changed and 3 rows removed
     * from position 2.
     */
    public void setApps(List<ManagedApp> apps) {
        final int oldSize = this.apps.size();
        final int newSize = apps.size();

        this.apps = apps;

        if (oldSize == newSize) {
            notifyItemRangeChanged(0, oldSize);
        }
        else if (oldSize < newSize) {
            notifyItemRangeChanged(0, oldSize);
            notifyItemRangeInserted(oldSize, newSize - oldSize);
        }
        else {
            notifyItemRangeChanged(0, newSize);
            notifyItemRangeRemoved(newSize, oldSize - newSize);
        }
    }

    public void setClickListener(AppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindApp((AppViewHolder) holder, position);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private AppClickListener clickListener;
        private final TextView nameView;
        private final ImageView iconView;
        private ManagedApp boundApp;

        public AppViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(IdRes.managed_app_icon);
            nameView = itemView.findViewById(IdRes.managed_app_name);
            final View clickView = itemView.findViewById(IdRes.managed_app_action);
            clickView.setOnClickListener(this::onClick);

            // The tint list is applied through ViewCompat, so the background tint of the action
            // view also takes effect on older platform versions.
            ColorStateList colorStateList = ContextCompat.getColorStateList(
                    itemView.getContext(), ColorRes.app_item_tint);
            ViewCompat.setBackgroundTintList(clickView, colorStateList);
        }

        /**
         * Passes the app from the latest bind. With no listener set, the click is ignored.
         */
        void onClick(View v) {
            if (clickListener != null) {
                clickListener.onAppClick(boundApp);
            }
        }

        public void setClickListener(AppClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void bind(@NonNull ManagedApp app) {
            // Kept so that a later click reports the app this recycled holder currently shows.
            this.boundApp = app;
            final Drawable icon = PackageUtils.getPackageIcon(app.getPackageName());
            final String name = PackageUtils.getPackageLabel(app.getPackageName());
            iconView.setImageDrawable(icon);
            nameView.setText(name);
        }
    }

    public interface AppClickListener {
        void onAppClick(ManagedApp app);
    }
}
