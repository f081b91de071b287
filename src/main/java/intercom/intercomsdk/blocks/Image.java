/*
 * Inflates an image block and starts a Volley ImageRequest through the shared RequestManager
 * queue. The bitmap is set on the view when the request succeeds, and a failed request leaves the
 * view empty. Tapping the view opens linkUrl, or the image URL when linkUrl is empty, in an
 * external viewer. A first or last image has its bottom margin set to zero and is centred.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import intercom.intercomsdk.R;
import intercom.intercomsdk.api.RequestManager;

import io.intercom.blocks.a.f;

public class Image implements f {
    /**
     * Package-visible so the anonymous click listener can start an activity with it.
     */
    final Context context;
    private final LayoutInflater inflater;

    public Image(Context context, StyleType style) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View addImage(final String url, final String linkUrl, boolean first, boolean last, ViewGroup parent) {
        ImageView image = (ImageView) inflater.inflate(R.layout.intercomsdk_blocks_image, parent, false);

        // Width and height of 0 ask Volley to decode the image at full size; the view is returned
        // before the bitmap arrives.
        createThumbnail(image, url, 0, 0);
        // A click handler is attached only for a non-empty image URL.
        if (url != null && !url.isEmpty()) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link opens the image URL itself.
                    Uri webpage = Uri.parse(linkUrl.isEmpty() ? url : linkUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        // Unlike the other blocks, images get this treatment when first as well as when last.
        if (last || first) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(image.getLayoutParams());
            imageParams.setMargins(imageParams.leftMargin, imageParams.topMargin, imageParams.rightMargin, 0);
            imageParams.gravity = Gravity.CENTER;
            image.setLayoutParams(imageParams);
        }

        return image;
    }

    private void createThumbnail(final ImageView imageView, String url, int maxWidth, int maxHeight) {
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Volley delivers responses on the main thread, so the view can be updated
                        // here directly.
                        imageView.setImageBitmap(bitmap);
                    }
                }, maxWidth, maxHeight, null,
                new Response.ErrorListener() {
                    // Errors are ignored, and the image view keeps whatever its layout shows.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Requests go through the shared RequestManager singleton rather than a queue owned by
        // this block.
        RequestManager.getInstance().doRequest().addToQueue(request);
    }
}
