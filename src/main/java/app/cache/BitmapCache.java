/*
 * Declares the contract for a store of bitmaps addressed by string keys.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    void clear();

    Bitmap get(String key);

    boolean put(String key, Bitmap bitmap);

    Bitmap remove(String key);

    Collection values();
}
