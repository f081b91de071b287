package me.soundwave.soundwave.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.b.a.b.a.e;
import com.b.a.b.d_2;
import com.b.a.b.f_2;

import me.soundwave.soundwave.R;

public abstract class Image {
    public static d_2 getUserImageOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_user,
                R.attr.soundwave_loadinfailed_image_user,
                R.attr.soundwave_loading_image_user
        });
    }

    public static d_2 getCoverImageOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_cover,
                R.attr.soundwave_loadinfailed_image_cover,
                R.attr.soundwave_loading_image_cover
        });
    }

    public static d_2 getAlbumArtOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_album_art,
                R.attr.soundwave_loadinfailed_image_album_art,
                R.attr.soundwave_loading_image_album_art
        });
    }

    public static d_2 getGroupImageOptions(final Context ctx) {
        return getImageOptions(ctx, new int[]{
                R.attr.soundwave_placeholder_image_group,
                R.attr.soundwave_loadinfailed_image_group,
                R.attr.soundwave_loading_image_group
        });
    }

    /**
     * Indexes 0, 1 and 2 follow the order of the attributes passed in. A value of 0 means the
     * theme does not define that attribute.
     */
    private static d_2 getImageOptions(final Context ctx, int[] defaultImageResAttrs) {
        final TypedArray defaultImageResArray = ctx.obtainStyledAttributes(defaultImageResAttrs);

        final d_2 options = new f_2()
                .a(defaultImageResArray.getResourceId(0, 0))
                .b(defaultImageResArray.getResourceId(1, 0))
                .c(defaultImageResArray.getResourceId(2, 0))
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .b(true)
                .a(e.EXACTLY).a();

        // The typed array must be recycled, and all reads must happen before this point. That is
        // why the options are built first.
        defaultImageResArray.recycle();

        return options;
    }
}
