package app.status;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.res.DrawableRes;
import app.codec.RelutionRequestFactory;

import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.app.Asset;

import java.util.Objects;

public class AppIconLoader {

    private final RelutionRequestFactory urlBuilder;

    public AppIconLoader(RelutionRequestFactory urlBuilder) {
        this.urlBuilder = urlBuilder;
    }

    /**
     * Shows the app icon using the image loader. A placeholder is shown if the version has no icon.
     *
     * @param icon       {@code ImageView} to show icon on.
     * @param appVersion {@code AppVersionModel} to get icon from.
     */
    public void loadAppIcon(ImageView icon, AppVersionModel appVersion) {
        // No icon asset means the placeholder resource is shown instead.
        if (appVersion.getIcon() == null) {
            icon.setImageResource(DrawableRes.ic_app_placeholder);
        } else {
            Asset appIcon = appVersion.getIcon();
            String url = urlBuilder.buildUrl(appIcon.getLink());
            // The view tag holds the last requested URL, so a rebind with the same URL does not
            // reload.
            if (!Objects.equals(url, icon.getTag())) {
                ImageLoader.getInstance().displayImage(url, icon);
                icon.setTag(url);
            }
        }
    }

}
