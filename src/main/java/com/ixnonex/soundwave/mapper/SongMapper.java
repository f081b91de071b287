/*
 * Converts database song rows and API song payloads into core Song objects. Each from overload
 * returns null for null input, and the search-response overload unwraps its song and delegates to
 * the transport overload. listFrom applies that conversion to every hit and returns an empty list
 * when the response or its hits are null.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.SongSearchCollectionResponse;
import com.ixnonex.soundwave.api.model.SongSearchResponse;
import com.ixnonex.soundwave.api.model.SongTransport;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.dao.DbSong;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SongMapper {
	
	public Song from(DbSong song) {
		if(song == null) {
			return null;
		}
		
		Song s = new Song();
		s.setId(song.getId());
		s.setArtist(song.getArtist());
		s.setTitle(song.getTitle());
		s.setImage(song.getImage());
		s.setClip(song.getClip());
		
		return s;
	}

    public Song from(SongTransport song) {
        if(song == null){
            return null;
        }

        Song s = new Song();
        s.setId(song.id);
        s.setArtist(song.artist);
        s.setTitle(song.title);
        s.setImage(resolveSongImage(song));
        s.setClip(song.clipURL);
        return s;
    }

    /**
     * Uses imageURL when StringUtils.isNotBlank accepts it, and otherwise falls back to
     * imageURL_200.
     */
    private String resolveSongImage(SongTransport song) {
        return StringUtils.isNotBlank(song.imageURL) ? song.imageURL: song.imageURL_200;
    }

    public Song from(SongSearchResponse response){
        if(response == null){
            return null;
        }
        return from(response.song);
    }

    public List<Song> listFrom(SongSearchCollectionResponse response) {
        List<Song> songs = new ArrayList<Song>();
        if(response != null && response.hits != null){
            for(SongSearchResponse song : response.hits){
                // A null hit is not skipped: it becomes a null entry, because from returns null
                // for it.
                songs.add(from(song));
            }
        }
        return songs;
    }
}
