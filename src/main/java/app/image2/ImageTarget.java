package app.image2;

import L2.h_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Destination for a loaded image. getView may return null, as it does in SizedImageTarget.
 */
public interface ImageTarget {

	boolean isCancelled();

	int getId();

	int getMaxWidth();

	int getMaxHeight();

	h_2 getScaleType();

	View getView();

	boolean acceptBitmap(Bitmap bitmap);

	boolean acceptDrawable(Drawable drawable);
}
