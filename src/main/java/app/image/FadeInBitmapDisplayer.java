/*
 * Shows a bitmap on its target. Depending on the load source and three flags, it then fades the
 * target's view in from fully transparent to opaque over a fixed duration with a decelerating
 * curve.
 */
package app.image;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import app.image2.ImageTarget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FadeInBitmapDisplayer implements BitmapDisplayer {

	/**
	 * Holds the fade duration in milliseconds that display passes to fadeIn.
	 */
	private final int cornerLimit;
	private final boolean animateEnabled;
	private final boolean networkFadeEnabled;
	private final boolean memoryFadeEnabled;

	/**
	 * Turns the fade on for all three load sources.
	 */
	public FadeInBitmapDisplayer(int durationMillis) {
		this(durationMillis, true, true, true);
	}

	public FadeInBitmapDisplayer(int durationMillis, boolean animateEnabled, boolean networkFadeEnabled, boolean
			memoryFadeEnabled) {
		this.cornerLimit = durationMillis;
		this.animateEnabled = animateEnabled;
		this.networkFadeEnabled = networkFadeEnabled;
		this.memoryFadeEnabled = memoryFadeEnabled;
	}

	public static void fadeIn(View view, int durationMillis) {
		// A null view is skipped without error, so a target without a view still gets the bitmap
		// but no animation.
		if (view != null) {
			Animation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(fadeImage);
		}
	}

	@Override
	public void display(Bitmap bitmap, ImageTarget imageAware, LoadedFrom loadSource) {
		// The bitmap is set before the animation starts, so the fade runs on the view that already
		// shows the new image.
		imageAware.acceptBitmap(bitmap);

		// animateEnabled governs NETWORK, networkFadeEnabled governs DISC_CACHE and
		// memoryFadeEnabled governs MEMORY_CACHE. For example, the flags (true, false, true) fade
		// network and memory-cache loads but not disc-cache loads.
		if (animateEnabled && loadSource == LoadedFrom.NETWORK
				|| networkFadeEnabled && loadSource == LoadedFrom.DISC_CACHE
				|| memoryFadeEnabled && loadSource == LoadedFrom.MEMORY_CACHE) {
			fadeIn(imageAware.getView(), cornerLimit);
		}
	}
}
