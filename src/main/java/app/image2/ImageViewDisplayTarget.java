package app.image2;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.imaging.Logger2;

import java.lang.reflect.Field;

/**
 * {@link ImageTarget} which is used to display bitmap in {@link ImageView}.
 */
public class ImageViewDisplayTarget extends ImageViewTargetBase {

	public ImageViewDisplayTarget(ImageView view) {
		super(view);
	}

	/**
	 * Tries to read an int field of {@link ImageView} by using reflection.
	 *
	 * @param self      Object to read the field from
	 * @param fieldName Name of the field
	 * @return The value read from the field, or {@code 0} if the field could not be found or
	 * accessed, or its value is not a positive value below {@link Integer#MAX_VALUE}.
	 */
	private static int readIntField(Object self, String fieldName) {
		// Zero stands for "no usable limit" and is also the result on any failure.
		int value = 0;

		try {
			Field imageViewField = ImageView.class.getDeclaredField(fieldName);
			imageViewField.setAccessible(true);
			// This unboxing cast throws if the field is not an Integer. The catch below then
			// leaves the result at 0.
			int fieldValue = (Integer) imageViewField.get(self);
			// Integer.MAX_VALUE and non-positive values are treated as no limit and yield 0.
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
			Logger2.logError(e);
		}

		return value;
	}

	@Override
	public int getMaxHeight() {
		int height = super.getMaxHeight();

		// ImageView's own max height is read only when the base class gives no positive height.
		if (height <= 0) {
			// If the view has been collected, the base value is returned unchanged.
			final ImageView imageView = (ImageView) viewReference.get();
			if (imageView != null) {
				height = readIntField(imageView, "mMaxHeight");
			}
		}

		return height;
	}

	@Override
	public int getMaxWidth() {
		int width = super.getMaxWidth();

		// ImageView's own max width is read only when the base class gives no positive width.
		if (width <= 0) {
			final ImageView imageView = (ImageView) viewReference.get();
			if (imageView != null) {
				width = readIntField(imageView, "mMaxWidth");
			}
		}

		return width;
	}

	@Override
	public ViewScaleType getScaleType() {
		final ImageView imageView = (ImageView) viewReference.get();

		// Without a live view, this falls back to the base class scale type.
		if (imageView != null) {
			return ViewScaleType.fromImageView(imageView);
		}

		return super.getScaleType();
	}

	@Override
	public ImageView getView() {
		return (ImageView) super.getView();
	}

	@Override
	protected void displayBitmap(Bitmap bitmap, View view) {
		final ImageView imageView = (ImageView) view;
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void displayDrawable(Drawable drawable, View view) {
		final ImageView imageView = (ImageView) view;
		imageView.setImageDrawable(drawable);

		// An AnimationDrawable does not animate until started, so it is started right after it is
		// set.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}
}
