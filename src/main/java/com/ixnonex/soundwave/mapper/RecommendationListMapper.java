/*
 * Converts recommendation list responses into core recommendation lists. The reason code and
 * reason meta are copied, and the users are mapped through the user mapper. The list helper
 * applies this to each response in order.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.RecommendationListResponse;
import com.ixnonex.soundwave.core.model.RecommendationList;

import java.util.ArrayList;
import java.util.List;

public class RecommendationListMapper {

    public RecommendationListMapper() {
    }

    public RecommendationList from(RecommendationListResponse recommendationListResponse) {
        if (recommendationListResponse == null) {
            return null;
        }

        RecommendationList recommendationList = new RecommendationList();
        recommendationList.setReasonCode(recommendationListResponse.reasonCode);
        recommendationList.setReasonMeta(recommendationListResponse.reasonMeta);
        // The users are converted as a list by the user mapper, so how a null user list is handled
        // depends on UserMapper.listFrom.
        recommendationList.setUsers(ModelMapper.anUser().listFrom(recommendationListResponse.users));

        return recommendationList;
    }

    /**
     * A null input gives an empty list, and a null element gives a null entry, because from
     * returns null for null.
     */
    public List<RecommendationList> listFrom(List<RecommendationListResponse> recommendationListResponseList) {
        List<RecommendationList> recommendationListList = new ArrayList<>();

        if (recommendationListResponseList != null) {
            for (RecommendationListResponse recommendationListResponse : recommendationListResponseList) {
                recommendationListList.add(from(recommendationListResponse));
            }
        }

        return recommendationListList;
    }

}
