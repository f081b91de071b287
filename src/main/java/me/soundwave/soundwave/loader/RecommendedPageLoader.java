/*
 * Fetches the recommendation lists for the logged-in user in one request, with no pagination.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.RecommendationList;
import com.ixnonex.soundwave.old.loader.SoundwaveAPILoader;

public class RecommendedPageLoader extends SoundwaveAPILoader<List<RecommendationList>> {

    @Inject
    private LoginManager loginManager;

    public RecommendedPageLoader(Context context) {
        super(context);
    }

    @Override
    protected List<RecommendationList> getData() {
        // The user id is read when the load runs, not when the loader is built.
        return apiService.getRecommendedUsers(loginManager.getUserId()).mapTo();
    }
}
