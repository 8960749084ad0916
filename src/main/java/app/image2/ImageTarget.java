/*
 * Describes an image destination by id, maximum size, scale type, view and cancellation, plus
 * callbacks that receive a Bitmap or Drawable and report acceptance.
 */
package app.image2;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageTarget {

	boolean isCancelled();

	int getId();

	int getMaxWidth();

	int getMaxHeight();

	ViewScaleType getScaleType();

	View getView();

	boolean acceptBitmap(Bitmap bitmap);

	boolean acceptDrawable(Drawable drawable);
}
