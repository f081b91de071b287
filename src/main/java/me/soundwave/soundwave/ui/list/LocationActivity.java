/*
 * Shows the latest plays inside the geofence from the "geoFence" fragment argument, as latest-play
 * cards. When there are no arguments, no request is sent.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.GeoFence;
import me.soundwave.soundwave.model.LatestPlay;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.LatestPlayCardViewHolder;

public class LocationActivity extends APIChartList {
    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter(getActivity(),
                R.layout.latest_play_card, R.id.track_card,
                LatestPlay.class, LatestPlayCardViewHolder.class);
    }

    @Override
    protected void sendAPIRequest() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            GeoFence geoFence = arguments.getParcelable("geoFence");
            // If the key is missing, the geofence is null and is passed to getLocationActivity
            // unchanged.
            listClient.configure(this, LatestPlay.class).getLocationActivity(geoFence);
        }
    }
}
