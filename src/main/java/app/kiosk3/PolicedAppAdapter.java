/*
 * Lists policy-managed apps. Each row shows an icon, a name and an optional detail label, and then
 * either an install or open action or a progress state for download, queue or install. The adapter
 * holds the label resources, the installed-state filter and the action listener, and bindApp
 * copies them into each holder before the holder's bind reads them. bind picks the icon source,
 * sets the button from the installed state, and then shows progress from the last AppVersionEvent
 * of the app's version. AppVersionEvents delivered on the main thread refresh the matching row.
 */
package app.kiosk3;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.RelutionRequestFactory;
import app.events.AppVersionEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.packages.PackageUtils;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.status.AppIconLoader;

import com.misalia.net.NetworkError2;
import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.mdm.PolicedApp;
import com.misalia.widgets.ProgressRing;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PolicedAppAdapter extends RecyclerView.Adapter {
    /**
     * Passed to each holder, which uses it to turn an app's icon url into the url that gets
     * loaded.
     */
    RelutionRequestFactory urlResolver;
    /**
     * Loads the icon for apps that carry a version model.
     */
    AppIconLoader versionIconLoader;
    private List<PolicedApp> apps = Collections.emptyList();
    private int openLabelRes;
    private int installLabelRes;
    private PolicedAppActionListener actionListener;
    /**
     * Installed state at which the action button is disabled; see bind.
     */
    private boolean stateFilter;
    private int detailLabelRes;

    public PolicedAppAdapter(RelutionRequestFactory urlResolver, AppIconLoader versionIconLoader) {
        this.urlResolver = urlResolver;
        this.versionIconLoader = versionIconLoader;
    }

    /**
     * Clears the list last passed to setApps in place, which also empties the caller's list, since
     * it is held by reference. Then it reports every old row as removed.
     */
    public void clear() {
        int size = apps.size();
        apps.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * The settings are copied before bind because bind reads them. A holder recycled from another
     * row therefore gets the adapter's current values.
     */
    public void bindApp(@NonNull PolicedAppViewHolder holder, int position) {
        final PolicedApp app = apps.get(position);
        holder.setInstallLabelRes(installLabelRes);
        holder.setOpenLabelRes(openLabelRes);
        holder.setActionListener(actionListener);
        holder.setDetailLabelRes(detailLabelRes);
        holder.setInstalledState(stateFilter);
        holder.bind(app);
    }

    @Override
    public PolicedAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutRes.policed_app_item, parent, false);
        return new PolicedAppViewHolder(itemView, urlResolver, versionIconLoader);
    }

    /**
     * Stores the caller's list by reference and notifies by size. For example, going from 4 apps
     * to 1 reports row 0 changed and 3 rows removed from position 1.
     */
    public void setApps(List<PolicedApp> apps) {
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

    public void setOpenLabelRes(int openLabelRes) {
        this.openLabelRes = openLabelRes;
    }

    public void setInstallLabelRes(int installLabelRes) {
        this.installLabelRes = installLabelRes;
    }

    public void setActionListener(PolicedAppActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * True disables the button while the app is installed; false disables it while the app is not
     * installed.
     */
    public void setStateFilter(boolean stateFilter) {
        this.stateFilter = stateFilter;
    }

    public void setDetailLabelRes(int detailLabelRes) {
        this.detailLabelRes = detailLabelRes;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppVersionEvent event) {
        final PolicedApp app = new PolicedAppFromVersion(event.appVersion);
        int position = apps.indexOf(app);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindApp((PolicedAppViewHolder) holder, position);
    }

    public interface PolicedAppActionListener {
        void onAppAction(PolicedApp app);
    }

    /**
     * A PolicedApp made only to look up a row by equality, built from the version's package name
     * and name.
     */
    private static class PolicedAppFromVersion extends PolicedApp {
        PolicedAppFromVersion(@NonNull AppVersionModel model) {
            super(model.getPackageName(), model.getName().toString());
        }
    }

    static class PolicedAppViewHolder extends RecyclerView.ViewHolder {
        private final RelutionRequestFactory urlResolver;
        private final AppIconLoader versionIconLoader;
        private final TextView actionButton;
        private final TextView statusText;
        private final ProgressRing progressRing;
        private final View progressContainer;
        public ImageView iconView;
        public TextView nameView;
        public TextView versionView;
        private int installLabelRes;
        private int openLabelRes;
        private PolicedAppActionListener actionListener;
        private boolean installedState;
        private PolicedApp boundApp;
        private int detailLabelRes;

        PolicedAppViewHolder(View itemView,
                             RelutionRequestFactory urlResolver,
                             AppIconLoader versionIconLoader) {
            super(itemView);

            this.urlResolver = urlResolver;
            this.versionIconLoader = versionIconLoader;

            iconView = itemView.findViewById(IdRes.policed_app_icon);
            nameView = itemView.findViewById(IdRes.policed_app_name);
            versionView = itemView.findViewById(IdRes.policed_app_detail);
            // progress ui
            progressContainer = itemView.findViewById(IdRes.policed_app_progress_container);
            progressRing = itemView.findViewById(IdRes.policed_app_progress_ring);
            statusText = itemView.findViewById(IdRes.policed_app_status);
            // action button
            actionButton = itemView.findViewById(IdRes.policed_app_action);

            actionButton.setOnClickListener(this::onActionClick);
        }

        private void bindIcon(@NonNull ImageView iconView, @NonNull PolicedApp app) {
            // use the version icon if there is one, else the installed package icon,
            // else the remote icon url, else a placeholder

            final AppVersionModel version = app.getVersion();
            if (version != null) {
                versionIconLoader.loadAppIcon(iconView, version);
                return;
            }

            Drawable icon = PackageUtils.getPackageIcon(app.getPackageName());
            // A remote load happens only when no package icon exists and the app has a non-empty
            // icon url.
            if (icon == null && !TextUtils.isEmpty(app.getIconUrl())) {
                loadRemoteIcon(iconView, app);
            }
            else if (icon == null) {
                // Clearing the tag lets loadRemoteIcon load again if this recycled view later
                // shows a remote icon.
                iconView.setTag(null);
                iconView.setImageResource(DrawableRes.app_icon_placeholder);
            }
            else {
                iconView.setTag(null);
                iconView.setImageDrawable(icon);
            }
        }

        private void bindProgress(@NonNull ProgressRing progressRing,
                                  @NonNull TextView statusText,
                                  @Nullable NetworkError2 progress) {
            // No progress object gives the waiting text and a stopped ring.
            if (progress == null) {
                statusText.setText(ResourceIds.progress_waiting);
                progressRing.setStarted(false);
            }
            else if (progress.percent != -1) {
                statusText.setText(ResourceIds.progress_downloading);
                progressRing.setStarted(false);
                progressRing.setProgress(progress.percent);
            }
            else {
                statusText.setText(ResourceIds.progress_downloading);
                progressRing.setStarted(true);
                progressRing.setProgress(-1);
            }
        }

        private AppVersionEvent findLastEvent() {
            // boundApp must already be set, so this is called only from bind, after the
            // assignment.
            final AppVersionModel version = boundApp.getVersion();
            if (version == null) {
                return null;
            }
            return version.getLastEvent();
        }

        private void loadRemoteIcon(@NonNull ImageView iconView, @NonNull PolicedApp app) {
            final String transform = urlResolver.buildUrl(app.getIconUrl());
            // only load again if the view shows another url
            if (!Objects.equals(transform, iconView.getTag())) {
                ImageLoader.getInstance().displayImage(transform, iconView);
                // The url is kept as the tag so that the next bind of this view can compare
                // against it; rebinding the same row then does not restart the image load.
                iconView.setTag(transform);
            }
        }

        private void setProgressVisible(boolean visible) {
            if (visible) {
                progressContainer.setVisibility(View.VISIBLE);
            }
            else {
                progressContainer.setVisibility(View.GONE);
            }
        }

        private void setActionVisible(boolean visible) {
            if (visible) {
                actionButton.setVisibility(View.VISIBLE);
            }
            else {
                actionButton.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the event's error object as download progress in the ring and the status text, and
         * hides the action button.
         */
        private void showDownloading(@NonNull AppVersionEvent event) {
            bindProgress(progressRing, statusText, event.error);
            setProgressVisible(true);
            setActionVisible(false);
        }

        /**
         * Queued and installing look alike: each shows an indeterminate ring with its own status
         * text and hides the action button.
         */
        private void showQueued() {
            statusText.setText(ResourceIds.progress_queued);
            progressRing.setStarted(true);
            progressRing.setProgress(-1);
            setProgressVisible(true);
            setActionVisible(false);
        }

        private void showInstalling() {
            statusText.setText(ResourceIds.progress_installing);
            progressRing.setStarted(true);
            progressRing.setProgress(-1);
            setProgressVisible(true);
            setActionVisible(false);
        }

        /**
         * Reports the app from the latest bind. With no listener set, the click is ignored.
         */
        void onActionClick(View v) {
            if (actionListener != null) {
                actionListener.onAppAction(boundApp);
            }
        }

        void setOpenLabelRes(int openLabelRes) {
            this.openLabelRes = openLabelRes;
        }

        void setInstallLabelRes(int installLabelRes) {
            this.installLabelRes = installLabelRes;
        }

        public void setActionListener(PolicedAppActionListener actionListener) {
            this.actionListener = actionListener;
        }

        void setInstalledState(boolean installedState) {
            this.installedState = installedState;
        }

        void setDetailLabelRes(int detailLabelRes) {
            this.detailLabelRes = detailLabelRes;
        }

        public void bind(@NonNull PolicedApp app) {
            this.boundApp = app;
            // The installed state is checked against the device on every bind rather than stored.
            final boolean installed = PackageUtils.isPackageInstalled(app.getPackageName());

            bindIcon(this.iconView, app);
            nameView.setText(app.getDisplayName());
            // A value of 0 means no detail label; versionView's text is then left as it was.
            if (detailLabelRes != 0) {
                versionView.setText(detailLabelRes);
            }

            // now bind the button
            if (installedState != installed) {
                // The button is enabled with the install label only when the real state differs
                // from the filter. For example, with the filter true, an app that is not installed
                // gets an enabled install button, and an installed app gets a disabled open
                // button.
                actionButton.setEnabled(true);
                actionButton.setText(installLabelRes);
            }
            else {
                actionButton.setEnabled(false);
                actionButton.setText(openLabelRes);
            }

            // check for app events
            final AppVersionEvent event = findLastEvent();
            // With no version or no last event, the row shows its action button and no progress.
            if (event == null) {
                setProgressVisible(false);
                setActionVisible(true);
                return;
            }

            // now bind the last events to the progress
            switch (event.eventType) {
                // Event types 4, 1 and 3 map to installing, downloading and queued. Any other type
                // falls back to the plain action button, as when there is no event.
                case 4:
                    showInstalling();
                    break;
                case 1:
                    showDownloading(event);
                    break;
                case 3:
                    showQueued();
                    break;
                default:
                    setProgressVisible(false);
                    setActionVisible(true);
                    break;
            }
        }
    }
}
