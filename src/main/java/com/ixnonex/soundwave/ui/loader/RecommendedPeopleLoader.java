/*
 * Fetches user recommendations for the current session user through the ApiClient and UserSession
 * inherited from SoundwaveAPILoader, and maps the response's results into RecommendationList
 * models.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.ixnonex.soundwave.api.model.UserRecommendationsResponse;
import com.ixnonex.soundwave.core.model.RecommendationList;
import com.ixnonex.soundwave.mapper.ModelMapper;

import java.util.List;

public class RecommendedPeopleLoader extends SoundwaveAPILoader<List<RecommendationList>> {

    public RecommendedPeopleLoader(Context context) {
        super(context);
    }

    @Override
    protected List<RecommendationList> getData() {
        UserRecommendationsResponse response = apiClient.getRecommendedUsers(userSession.getUserId());
        // A null response gives null, the same result the base class delivers after a failed call.
        return response == null ? null : ModelMapper.aRecommendationList().listFrom(response.results);
    }

}
