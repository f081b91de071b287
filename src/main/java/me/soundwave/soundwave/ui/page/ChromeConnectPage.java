/*
 * Shows a connection code fetched from the server, and a screenshot image loaded from a fixed URL.
 * On first creation the page requests a new code and starts loading the image. On recreation it
 * restores the saved code and bitmap from the state bundle, and only re-requests what is missing.
 * The `code` field links the button click, the Retrofit success and failure callbacks, and
 * `onSaveInstanceState`: a click clears it, success sets it, and save writes it out. The image
 * loader callback fills `image` the same way, so a rotation can reuse both without reloading.
 */
package me.soundwave.soundwave.ui.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.model.ChromeCode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class ChromeConnectPage extends RoboFragment implements View.OnClickListener, ImageLoadingListener, Page, Callback<ChromeCode> {

    private static final String IMAGE_URL = "http://app.example/chrome/chrome_screenshot.png";

    /**
     * Bitmap delivered by `onLoadingComplete` and parceled on save; it stays null until a load
     * completes, and a null value after recreation makes `onViewCreated` load it again.
     */
    private Bitmap image;
    /**
     * Last code received; it is null while a request is outstanding or after a failure, which is
     * what makes `onViewCreated` re-request after recreation.
     */
    private String code;

    @InjectView(R.id.imageView)
    private ImageView imageView;

    @InjectView(R.id.progress_container)
    private ProgressBar progressBar;

    @InjectView(R.id.chrome_code)
    private TextView codeTextView;

    @InjectView(R.id.generate_chrome_code_btn)
    private Button generateCodeButton;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chrome_connect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        generateCodeButton.setOnClickListener(this);

        // A null bundle means first creation, so the page view is logged once and both the code
        // request and the image load start fresh.
        if (savedInstanceState == null) {
            analyticsManager.sendPageView(getString(R.string.ga_chrome));
            // Calls the click handler directly, so the first request goes through the same UI
            // reset and analytics event as a manual click.
            onClick(generateCodeButton);

            loadImage();
        } else {
            code = savedInstanceState.getString("code");
            // A null saved code means the earlier request was pending or failed when state was
            // saved, so a new one is issued.
            if (code == null) {
                onClick(generateCodeButton);
            } else {
                progressBar.setVisibility(View.GONE);
                codeTextView.setVisibility(View.VISIBLE);
                codeTextView.setText(code);
            }

            image = savedInstanceState.getParcelable("image");

            if (image != null) {
                imageView.setImageBitmap(image);
            } else {
                loadImage();
            }
        }
    }

    private void loadImage() {
        ImageLoader.getInstance().displayImage(IMAGE_URL, imageView, this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // A null code is stored as null, which sends the restore branch down the re-request path.
        savedInstanceState.putString("code", code);
        savedInstanceState.putParcelable("image", image);
    }

    public int getMenuId() {
        return 0;
    }

    public String getPageTitle() {
        return getString(R.string.menu_title_chrome_connect);
    }

    public String getPageSubtitle() {
        return null;
    }


    @Override
    public void onClick(View aView) {
        // Clearing this first means a state save during the request stores null, so recreation
        // re-requests instead of showing an old code.
        this.code = null;

        progressBar.setVisibility(View.VISIBLE);
        codeTextView.setVisibility(View.GONE);

        analyticsManager.sendEvent(getString(R.string.ga_chrome), getString(R.string.ga_chrome_code));
        // The fragment itself is the Retrofit callback, so the result arrives later in `success`
        // or `failure`.
        apiServiceBuilder.getSoundwavePlaysAPIService().generateChromeCode(this);
    }

    @Override
    public void success(ChromeCode chromeCode, Response response) {
        // The response can arrive after the fragment is detached, when `getString` would throw, so
        // it is only logged and dropped.
        if (!isAdded()) {
            Ln.e("Ignoring response, fragment not attached to activity");
        } else {

            progressBar.setVisibility(View.GONE);
            codeTextView.setVisibility(View.VISIBLE);

            // Kept in the field so `onSaveInstanceState` carries it across recreation.
            this.code = chromeCode.getCode();
            codeTextView.setText(this.code);

        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!isAdded()) {
            Ln.e("Ignoring response, fragment not attached to activity");
        } else {

            progressBar.setVisibility(View.GONE);
            codeTextView.setVisibility(View.VISIBLE);

            // `code` stays null here, so a recreation after a failure retries automatically.
            codeTextView.setText(getString(R.string.chrome_please_retry));
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * Only completion is acted on; holding the bitmap lets `onSaveInstanceState` parcel it.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        image = loadedImage;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
