/*
 * Second onboarding screen: it logs a page view and shows a line naming the artist with the most
 * tracks in the device's external media store. getBand queries the artists sorted by track count
 * and reads the top name. setBandField formats that name into onboarding_2_text as HTML and
 * reveals the field only when the name is usable.
 */
package me.soundwave.soundwave.ui.onboarding;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import me.soundwave.soundwave.R;

public class Onboarding2 extends OnboardingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_2));
        View v = inflater.inflate(R.layout.onboarding_fragment_2, container, false);
        TextView favouriteBand = (TextView) v.findViewById(R.id.favourite_band);
        setBandField(favouriteBand);
        return v;
    }

    private void setBandField(TextView v)
    {
        String band = getBand();
        // The field is made visible only here. It keeps its layout visibility when the artist is
        // "<unknown>" in any letter case, or when it is blank.
        if (!"<unknown>".equalsIgnoreCase(band) && StringUtils.isNotBlank(band))
        {
            v.setText(Html.fromHtml(getString(R.string.onboarding_2_text, band)));
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the ARTIST column (index 1 of the projection) of the first row. It returns null when
     * the query gives no cursor or when reading the first row throws, and the cursor is closed on
     * both paths.
     */
    private String getBand()
    {
        ContentResolver resolver = getActivity().getContentResolver();
        String[] projection = new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST };
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null,
                                            null, MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC");
            cursor.moveToFirst();
            return cursor.getString(1);
        }
        catch (Exception ex)
        {
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }
}
