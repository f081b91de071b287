/*
 * Fetches a code from the plays API and shows it under a screenshot image loaded through
 * ImageLoader, with a button to request a fresh code. The fragment is its own click, image-loading
 * and Retrofit callback: onClick starts the request, and success or failure later swaps the
 * progress bar for the text view. The code string and the loaded bitmap are the shared state.
 * onSaveInstanceState writes both to the bundle, and onViewCreated reuses whichever one survived,
 * requesting or loading again only what is missing.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.model.ChromeCode;
import com.ixnonex.soundwave.util.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.soundwave.soundwave.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class ChromeConnectPage extends RoboFragment implements View.OnClickListener, ImageLoadingListener, Page, Callback<ChromeCode>
{
    private static final String IMAGE_URL = "http://images.example/chrome/chrome_screenshot.png";
    @Inject
    private ImageLoader imageLoader;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @InjectView(R.id.image)
    private ImageView imageView;
    @InjectView(R.id.code)
    private TextView codeTextView;
    @InjectView(R.id.generate_code)
    private Button generateCodeButton;
    @InjectView(R.id.progress_bar)
    private ProgressBar progressBar;
    /**
     * Null from the moment a request starts until it succeeds, so a bundle saved mid-request or
     * after a failure makes the next onViewCreated request again.
     */
    private String code;
    /**
     * Set only by onLoadingComplete and null if the download failed, in which case a restore calls
     * loadImage again.
     */
    private Bitmap image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.chrome_connect_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        generateCodeButton.setOnClickListener(this);
        // A null bundle means a first creation, so both the code request and the image download
        // start here, by calling onClick directly rather than waiting for a tap.
        if (savedInstanceState == null)
        {
            onClick(generateCodeButton);
            loadImage();
        }
        else
        {
            code = savedInstanceState.getString("code");
            if (code == null)
            {
                onClick(generateCodeButton);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                codeTextView.setVisibility(View.VISIBLE);
                codeTextView.setText(code);
            }
            // The bitmap is restored independently of the code, so a restore can show the saved
            // code yet still reload the image, or the other way round.
            image = savedInstanceState.getParcelable("image");
            if (image != null)
            {
                imageView.setImageBitmap(image);
            }
            else
            {
                loadImage();
            }
        }
    }

    private void loadImage()
    {
        // The fragment is the listener, so a finished download reaches onLoadingComplete and is
        // kept for saving.
        imageLoader.displayImage(IMAGE_URL, imageView, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("code", code);
        outState.putParcelable("image", image);
    }

    @Override
    public int getMenuId()
    {
        return 0;
    }

    @Override
    public String getPageTitle()
    {
        return getString(R.string.chrome_connect_title);
    }

    @Override
    public String getPageSubtitle()
    {
        return null;
    }

    @Override
    public void onClick(View v)
    {
        // Clearing the code first keeps a save made during the request from storing the previous
        // code as if it were the one on screen.
        code = null;
        progressBar.setVisibility(View.VISIBLE);
        codeTextView.setVisibility(View.GONE);
        apiServiceBuilder.getSoundwavePlaysAPIService().generateChromeCode(this);
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason)
    {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage)
    {
        image = loadedImage;
    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {
    }

    @Override
    public void success(ChromeCode chromeCode, Response response)
    {
        // Retrofit can deliver after the fragment has left its activity, and the views and
        // getString need an attached fragment, so the result is logged and dropped.
        if (!isAdded())
        {
            Ln.e("Ignoring response, fragment not attached to activity");
            return;
        }
        progressBar.setVisibility(View.GONE);
        codeTextView.setVisibility(View.VISIBLE);
        code = chromeCode.getCode();
        codeTextView.setText(code);
    }

    @Override
    public void failure(RetrofitError error)
    {
        if (!isAdded())
        {
            Ln.e("Ignoring response, fragment not attached to activity");
            return;
        }
        progressBar.setVisibility(View.GONE);
        codeTextView.setVisibility(View.VISIBLE);
        // The code stays null here, so recreating the page after an error sends a new request
        // instead of restoring the error text.
        codeTextView.setText(getString(R.string.chrome_code_error));
    }
}
