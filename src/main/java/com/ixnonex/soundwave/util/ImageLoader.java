package com.ixnonex.soundwave.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.b.a.e;
import com.b.a.b.a.f;
import com.b.a.b.d_2;
import com.b.a.b.f.a_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.l;
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

/**
 * One shared wrapper around the image library. Groups, songs and users each get their own loading
 * and empty-state drawables.
 */
@Singleton
public class ImageLoader {

    private d_2 userImageOptions;
    private d_2 songImageOptions;
    private d_2 groupImageOptions;

    private g_2 imageLoader;

    @Inject
    public ImageLoader(Application application) {
        l config = new l(application)
                .a(5)
                .b(40)
                .c(50 * 1024 * 1024);
        imageLoader = g_2.a();
        imageLoader.a(config.a());

        groupImageOptions = getOptions(R.drawable.loading_state_group, R.drawable.empty_state_group);
        songImageOptions = getOptions(R.drawable.loading_state_artwork, R.drawable.empty_state_artwork);
        userImageOptions = getOptions(R.drawable.loading_state_user, R.drawable.empty_state_user);
    }

    /**
     * Writes the bitmap under the same key to two caches. Only the disk write's IOException is
     * caught, logged and reported. The first write stays in place even when the disk write fails.
     */
    public void addToCache(String key, Bitmap bitmap) {
        imageLoader.b().a(key, bitmap);
        try {
            imageLoader.c().a(key, bitmap);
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

    /**
     * Builds display options from a loading drawable and an empty-state drawable. Images decode as
     * RGB_565, which uses 2 bytes per pixel instead of 4 and has no alpha, so transparent areas
     * lose their transparency.
     */
    public d_2 getOptions(int loadingState, int emptyState) {
        return new f_2()
                .a(loadingState)
                .c(emptyState)
                .b(emptyState)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .c(true)
                .a(e.EXACTLY)
                .a();
    }

    public void displayImage(String imageUri, ImageView imageView, d_2 options) {
        imageLoader.a(imageUri, imageView, options);
    }

    public void displayImage(String imageUri, ImageView imageView, a_2 imageLoadingListener) {
        imageLoader.a(imageUri, imageView, imageLoadingListener);
    }

    public void cancelDisplay(ImageView imageView) {
        imageLoader.a(imageView);
    }

    public void loadImage(String imageUri, a_2 imageLoadingListener) {
        imageLoader.a(imageUri, imageLoadingListener);
    }

    public Bitmap loadImageSync(String imageUri, f targetImageSize) {
        return imageLoader.a(imageUri, targetImageSize);
    }

    public void resume() {
        imageLoader.e();
    }

    public void pause() {
        imageLoader.d();
    }
}
