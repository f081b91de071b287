/*
 * One recent-play entry wrapping an action that carries a song.
 */
package com.ixnonex.soundwave.api.model;

public class RecentPlaysResponse {

    public ActionResponse action;

}
