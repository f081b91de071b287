/*
 * Results list of recent-play entries, each wrapping an action that carries a song.
 */
package com.ixnonex.soundwave.api.model;

import java.util.List;

public class RecentPlaysCollectionResponse {

  public List<RecentPlaysResponse> results;
}
