/*
 * A group of recommended users with a reason code and its metadata string.
 */
package com.ixnonex.soundwave.api.model;

import java.util.List;

public class RecommendationListResponse {

  public List<UserResponse> users;
  public String reasonCode;
  public String reasonMeta;
}
