package app.image;

import loading.LoadSource;
import targets.ImageTarget;

import android.graphics.Bitmap;

/**
 * Puts a decoded bitmap into its target; the load source lets implementations treat cached and
 * network images differently.
 */
public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageTarget imageAware, LoadSource loadSource);
}
