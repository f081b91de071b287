/*
 * Deserialized list of channel name strings for groups.
 */
package com.ixnonex.soundwave.api.model;

import java.util.List;

public class GroupChannelsResponse {

    public List<String> channels;
}
