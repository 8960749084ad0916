/*
 * Image target with no view, defined entirely by a key, a fixed ImageSize and a scale type given
 * at construction. Its size and scale type come straight from those values. It never reports
 * cancellation, and it accepts any bitmap or drawable without displaying it. Its id comes from the
 * key, so two instances with the same non-empty key report the same id.
 */
package app.image2;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public class SizedImageTarget implements ImageTarget {
	protected final String key;
	protected final ImageSize imageSize;
	protected final ViewScaleType scaleType;

	public SizedImageTarget(String key, ImageSize imageSize, ViewScaleType scaleType) {
		// Size and scale type are required because the getters below read them without null
		// checks.
		if (imageSize == null) {
			throw new IllegalArgumentException("imageSize must not be null");
		}
		if (scaleType == null) {
			throw new IllegalArgumentException("scaleType must not be null");
		}

		this.key = key;
		this.imageSize = imageSize;
		this.scaleType = scaleType;
	}

	@Override
	public boolean isCancelled() {
		// Nothing can cancel this target, so a load for it always runs to the end.
		return false;
	}

	@Override
	public int getId() {
		// A null or empty key falls back to the object's identity hash, so each such instance gets
		// its own id. Two targets both keyed "a" share the id "a".hashCode().
		return TextUtils.isEmpty(key) ? super.hashCode() : key.hashCode();
	}

	@Override
	public int getMaxWidth() {
		return imageSize.getWidth();
	}

	@Override
	public int getMaxHeight() {
		return imageSize.getHeight();
	}

	@Override
	public ViewScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public View getView() {
		// No view is attached, so anything needing a view gets null.
		return null;
	}

	@Override
	public boolean acceptBitmap(Bitmap bitmap) {
		// Accepts the bitmap without showing it anywhere.
		return true;
	}

	@Override
	public boolean acceptDrawable(Drawable drawable) {
		return true;
	}
}
