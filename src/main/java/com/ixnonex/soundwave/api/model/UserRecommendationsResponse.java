/*
 * Results list of recommendation groups, each holding users and a reason.
 */
package com.ixnonex.soundwave.api.model;

import java.util.List;

public class UserRecommendationsResponse {

  public List<RecommendationListResponse> results;
}
