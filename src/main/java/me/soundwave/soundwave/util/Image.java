/*
 * Builds Universal Image Loader display options for user, cover, album-art and group images. Each
 * kind passes three theme attributes, which getImageOptions resolves from the given context's
 * theme into the drawables shown while loading, for an empty URI and on failure.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import me.soundwave.soundwave.R;

public abstract class Image {
    public static DisplayImageOptions getUserImageOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_user,
                R.attr.soundwave_loadinfailed_image_user,
                R.attr.soundwave_loading_image_user
        });
    }

    public static DisplayImageOptions getCoverImageOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_cover,
                R.attr.soundwave_loadinfailed_image_cover,
                R.attr.soundwave_loading_image_cover
        });
    }

    public static DisplayImageOptions getAlbumArtOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_album_art,
                R.attr.soundwave_loadinfailed_image_album_art,
                R.attr.soundwave_loading_image_album_art
        });
    }

    public static DisplayImageOptions getGroupImageOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_group,
                R.attr.soundwave_loadinfailed_image_group,
                R.attr.soundwave_loading_image_group
        });
    }

    /**
     * Attribute position is what counts: index 0 feeds the loading image, 1 the empty-URI image
     * and 2 the failure image. An attribute the theme does not define resolves to 0, which means
     * no image for that state.
     */
    private static DisplayImageOptions getImageOptions(final Context ctx, int[] defaultImageResAttrs) {
        final TypedArray defaultImageResArray = ctx.obtainStyledAttributes(defaultImageResAttrs);

        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageResArray.getResourceId(0, 0))
                .showImageForEmptyUri(defaultImageResArray.getResourceId(1, 0))
                .showImageOnFail(defaultImageResArray.getResourceId(2, 0))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // The TypedArray has to be recycled, and only after all three resource IDs are read.
        defaultImageResArray.recycle();

        return options;
    }
}
