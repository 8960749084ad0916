package app.image;

import loading.LoadSource;
import targets.ImageTarget;

import android.graphics.Bitmap;

/**
 * Sets the bitmap with no animation, whatever the load source.
 */
public final class SimpleBitmapDisplayer implements BitmapDisplayer {
	@Override
	public void display(Bitmap bitmap, ImageTarget imageAware, LoadSource loadSource) {
		imageAware.setBitmap(bitmap);
	}
}
