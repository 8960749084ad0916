/*
 * Static helpers for bitmaps and drawables: centre-cropping a bitmap to a view's aspect ratio,
 * making a gray-toned copy of a drawable through a colour matrix, and decoding an image file
 * scaled to the platform's app-icon size.
 */
package app.packages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

public abstract class ImageUtils {
    
    public static Bitmap cropToView(View targetView, Bitmap srcBitmap) {
        int viewWidth = targetView.getWidth();
        int viewHeight = targetView.getHeight();
        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        
        float x = 0f;
        float y = 0f;
        float width = bitmapWidth;
        float height = bitmapHeight;
        
        // An unmeasured view or an empty bitmap gives no usable ratio, so the source comes back
        // untouched.
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return srcBitmap;
        }
        
        float viewRatio = (float) viewWidth / viewHeight;
        float bitmapRatio = width / height;
        float ratioDelta = Math.abs(viewRatio - bitmapRatio);
        
        if (ratioDelta < 0.001f) {
            return srcBitmap;
        }
        
        // Trims whichever axis is too long and keeps the crop centred. Example: a 100x100 view
        // (ratio 1) and a 200x100 bitmap (ratio 2) give scaledWidth 100 and x 50, so the crop is
        // 100x100 starting at (50, 0).
        if (bitmapRatio > viewRatio) {
            float scaledWidth = height * viewRatio;
            x = (width - scaledWidth) * 0.5f;
            width = scaledWidth;
        } else {
            float scaledHeight = width / viewRatio;
            y = (height - scaledHeight) * 0.5f;
            height = scaledHeight;
        }
        
        Bitmap cropped = Bitmap.createBitmap(
        		srcBitmap, 
        		Math.round(x), 
        		Math.round(y), 
        		Math.round(width), 
        		Math.round(height)
        );
        // createBitmap may return the source itself, so the source is recycled only when a
        // distinct copy was made; callers must not use srcBitmap afterwards.
        if (cropped != srcBitmap) {
            srcBitmap.recycle();
        }
        
        return cropped;
    }
    
    public static Drawable toGrayscale(Drawable source) {
        Drawable.ConstantState state = source.getConstantState();
        if (state == null) {
            return source;
        }
        
        // The first three rows are identical, so red, green and blue all receive the same weighted
        // sum plus an offset, which gives gray; the fourth row keeps alpha as it is.
        float[] gsArray = new float[] {
            0.5f, 0.5f, 0.5f, 0.0f, 8.0f,
            0.5f, 0.5f, 0.5f, 0.0f, 8.0f,
            0.5f, 0.5f, 0.5f, 0.0f, 8.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
        };

        ColorMatrix gsColor = new ColorMatrix();
        gsColor.set(gsArray);
        
        ColorFilter filter = new ColorMatrixColorFilter(gsColor);
        Drawable grayscale = state.newDrawable();
        grayscale.mutate().setColorFilter(filter);
        
        return grayscale;
    }
    
    
    public static Bitmap loadAppIcon(Context res, File path) {
        Bitmap rawBitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
        
        // The bitmap is scaled to a square of this size, whatever the aspect ratio of the file.
        int size = res.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        Bitmap scaled = Bitmap.createScaledBitmap(rawBitmap, size, size, true);
        
        return scaled;
    }
}
