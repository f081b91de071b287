/*
 * Singleton wrapper around Universal Image Loader that configures the library's process-wide
 * instance and offers display calls with placeholders for each kind of image. The constructor sets
 * a five-thread pool, a memory cache of 40 percent of the app's available memory and a 50 MB disk
 * cache. It then builds option sets for groups, songs and users, each with its own loading
 * drawable and one empty drawable used for both failed loads and empty URIs. The remaining methods
 * forward to the library, including pause and resume of loading and direct insertion into both
 * caches.
 */
package com.ixnonex.soundwave.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

@Singleton
public class ImageLoader {

    private DisplayImageOptions userImageOptions;
    private DisplayImageOptions songImageOptions;
    private DisplayImageOptions groupImageOptions;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    @Inject
    public ImageLoader(Application application) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(application)
                .threadPoolSize(5)
                .memoryCacheSizePercentage(40)
                .diskCacheSize(50 * 1024 * 1024);
        // The library instance is shared by the whole process, so every caller of this class uses
        // the same configuration and caches.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(config.build());

        groupImageOptions = getOptions(R.drawable.loading_state_group, R.drawable.empty_state_group);
        songImageOptions = getOptions(R.drawable.loading_state_artwork, R.drawable.empty_state_artwork);
        userImageOptions = getOptions(R.drawable.loading_state_user, R.drawable.empty_state_user);
    }

    public void addToCache(String key, Bitmap bitmap) {
        // The bitmap goes into memory first; if the disk write then fails, the failure is logged
        // and reported while the memory entry stays.
        imageLoader.getMemoryCache().put(key, bitmap);
        try {
            imageLoader.getDiskCache().save(key, bitmap);
        } catch (IOException e) {
            Crashlytics.logException(e);
            Ln.e(e, "Failed to add image to disk cache");
        }
    }

    public void displayGroupImage(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, groupImageOptions);
    }

    public void displaySongImage(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, songImageOptions);
    }

    public void displayUserImage(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, userImageOptions);
    }

    public DisplayImageOptions getOptions(int loadingState, int emptyState) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingState)
                .showImageOnFail(emptyState)
                .showImageForEmptyUri(emptyState)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(imageUri, imageView, options);
    }

    public void displayImage(String imageUri, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        // This overload passes no DisplayImageOptions, so the library's defaults apply instead of
        // the placeholders built above.
        imageLoader.displayImage(imageUri, imageView, imageLoadingListener);
    }

    public void cancelDisplay(ImageView imageView) {
        imageLoader.cancelDisplayTask(imageView);
    }

    public void loadImage(String imageUri, ImageLoadingListener imageLoadingListener) {
        imageLoader.loadImage(imageUri, imageLoadingListener);
    }

    public Bitmap loadImageSync(String imageUri, ImageSize targetImageSize) {
        // Blocks the calling thread until the image is loaded and decoded at the requested size.
        return imageLoader.loadImageSync(imageUri, targetImageSize);
    }

    public void resume() {
        imageLoader.resume();
    }

    public void pause() {
        imageLoader.pause();
    }
}
