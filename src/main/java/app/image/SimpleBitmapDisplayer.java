/*
 * Shows the bitmap on its target at once with no animation and ignores the load source.
 */
package app.image;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import app.image2.ImageTarget;

import android.graphics.Bitmap;

public final class SimpleBitmapDisplayer implements BitmapDisplayer {
	@Override
	public void display(Bitmap bitmap, ImageTarget imageAware, LoadedFrom loadSource) {
		imageAware.acceptBitmap(bitmap);
	}
}
