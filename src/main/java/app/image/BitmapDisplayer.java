/*
 * Declares how a loaded Bitmap is shown on an ImageTarget, given where it was loaded from.
 */
package app.image;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import app.image2.ImageTarget;

import android.graphics.Bitmap;

public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageTarget imageAware, LoadedFrom loadSource);
}
