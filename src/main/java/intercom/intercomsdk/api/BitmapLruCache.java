package intercom.intercomsdk.api;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    // Constructor taking the kilobytes to use for cache
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // Constructor using the default size
    public BitmapLruCache() {
        this(getDefaultLruCacheSize());
    }

    /**
     * The weight is in kilobytes to match maxSize. Integer division rounds down, so a 39,000-byte
     * bitmap counts as 38 and one under 1024 bytes counts as 0.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    // Get from cache
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    // Put into cache
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * One eighth of the maximum heap in KB, so a 65,536 KB heap gives 8,192 KB.
     */
    public static int getDefaultLruCacheSize() {
        final int maxMemKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemKb / 8;
    }
}
