/*
 * Empty implementation of the four load callbacks, so a subclass overrides only the events it
 * needs while the inherited defaults still forward every loader call.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class ImageLoadListenerAdapter implements
        ImageLoadListener {
    @Override
    public void onLoadStarted(String url, View v) {
    }

    @Override
    public void onLoadFailed(String totalId, View v, FailReason report) {
    }

    @Override
    public void onImageReady(String totalId, View v, Bitmap loadedImage) {
    }

    @Override
    public void onLoadCancelled(String totalId, View v) {
    }
}
