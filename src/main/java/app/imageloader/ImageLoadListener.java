package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Callbacks for one image load; each call passes the view the image is loaded into.
 */
public interface ImageLoadListener {
    void onLoadStarted(String url, View v);

    void onLoadFailed(String totalId, View v, FailReason report);

    void onImageReady(String totalId, View v, Bitmap bitmap);

    void onLoadCancelled(String totalId, View v);
}
