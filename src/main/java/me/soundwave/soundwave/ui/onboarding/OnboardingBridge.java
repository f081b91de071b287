/*
 * Onboarding screen that shows the user's picture and a text taken from the parent OnboardingPage,
 * and hands control back to that page when the next button is pressed. onCreateView binds the
 * three views and registers this fragment as the click listener before updateFields reads the
 * page's image URI and text. onClick then passes this fragment's own arguments to
 * proceedToNextStage.
 */
package me.soundwave.soundwave.ui.onboarding;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.page.OnboardingPage;

public class OnboardingBridge extends OnboardingFragment implements View.OnClickListener {
    private TextView textField;
    private ImageView userImageView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_5));
        View v = inflater.inflate(R.layout.onboarding_fragment_home, container, false);
        textField = (TextView) v.findViewById(R.id.onboarding_text);
        userImageView = (ImageView) v.findViewById(R.id.onboarding_userimage);
        nextButton = (Button) v.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        updateFields();
        return v;
    }

    public void onClick(View v)
    {
        analyticsManager.sendEvent(getString(R.string.analytics_onboarding_5),
                getString(R.string.next_button));
        OnboardingPage parentPage = (OnboardingPage)getParentFragment();
        Bundle args = getArguments();
        parentPage.proceedToNextStage(args);
    }

    /**
     * With an image URI, the picture is loaded asynchronously through the shared ImageLoader and
     * shown. Without one, the view is removed from the layout with GONE. The text is parsed as
     * HTML when the page supplies it; otherwise the default string resource is set as is.
     */
    private void updateFields()
    {
        OnboardingPage parentPage = (OnboardingPage)getParentFragment();
        if (parentPage.getUserImage() != null && userImageView != null)
        {
            ImageLoader.getInstance().displayImage(parentPage.getUserImage(), userImageView, getUserImageOptions());
            userImageView.setVisibility(View.VISIBLE);
        }
        else
        if (userImageView != null)
            userImageView.setVisibility(View.GONE);

        if (parentPage.getFacebookText() != null && textField != null)
            textField.setText(Html.fromHtml(parentPage.getFacebookText()));
        else
            textField.setText(R.string.onboarding_facebook_text);
    }

    /**
     * While loading, for an empty URI and on failure, the same default drawable is shown. Loaded
     * images are cached both in memory and on disk.
     */
    public DisplayImageOptions getUserImageOptions()
    {
        return new Builder()
                .showImageOnLoading(R.drawable.facebook_pic_default)
                .showImageForEmptyUri(R.drawable.facebook_pic_default)
                .showImageOnFail(R.drawable.facebook_pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
