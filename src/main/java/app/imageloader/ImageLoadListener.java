/*
 * Renames the image loader's four listener callbacks. The default methods implement the library
 * interface by forwarding each call, with its arguments unchanged, to the matching method declared
 * here, so implementors only write the shorter-named versions.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface ImageLoadListener extends ImageLoadingListener {
    /**
     * The URI the loader passes arrives as url here and as totalId in the other three methods.
     */
    void onLoadStarted(String url, View v);

    void onLoadFailed(String totalId, View v, FailReason report);

    void onImageReady(String totalId, View v, Bitmap bitmap);

    void onLoadCancelled(String totalId, View v);

    // The image loader calls these; each passes the call on under this interface's name.
    @Override
    default void onLoadingStarted(String imageUri, View view) {
        onLoadStarted(imageUri, view);
    }

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadFailed(imageUri, view, failReason);
    }

    @Override
    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onImageReady(imageUri, view, loadedImage);
    }

    @Override
    default void onLoadingCancelled(String imageUri, View view) {
        onLoadCancelled(imageUri, view);
    }
}
