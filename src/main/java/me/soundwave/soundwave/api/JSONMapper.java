/*
 * Static helpers that map server JSON to model objects with Gson. getCardArray finds the list of
 * card objects in a response body according to the requested card class, and jsonToCard converts
 * each element. Song-bearing types go through jsonToSong and populateSongStatistics, action-like
 * types go through jsonToAction, and any other class is mapped field by field by Gson. Outside
 * populateSongStatistics, a missing or wrongly typed key usually raises an exception to the
 * caller, and APIResponse catches and logs these.
 */
package me.soundwave.soundwave.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.ActionType;
import me.soundwave.soundwave.model.BucketItem;
import com.ixnonex.soundwave.old.model.Comment;
import me.soundwave.soundwave.model.LatestPlay;
import me.soundwave.soundwave.model.LatestPlaySelect;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.PlaylistSelect;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SongPlay;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.model.oauth.OAuthToken;
import me.soundwave.soundwave.ui.MessageDispatcher;

public class JSONMapper {

  /**
   * Expects a body shaped like {"authorization":{"authToken":"..."}} and returns the inner token
   * string.
   */
  public static String authTokenFromResponse(String json) {
    JsonParser parser = new JsonParser();
    JsonObject jsonObject = parser.parse(json).getAsJsonObject();
    JsonObject authResponse = jsonObject.getAsJsonObject("authorization");
    return authResponse.get("authToken").getAsString();
  }

  public static OAuthToken getTwitterToken(String json) {
    Gson gson = new Gson();
    return gson.fromJson(json, OAuthToken.class);
  }

  /**
   * Reads the top-level "message" string of an error body.
   */
  public static String getErrorMessage(String json) {
    JsonParser parser = new JsonParser();
    JsonObject jsonObject = parser.parse(json).getAsJsonObject();
    return jsonObject.get("message").getAsString();
  }

  /**
   * The key holding the list depends on the exact class: a bare top-level array for the track
   * class, "playlists" for both playlist types, "items" for playlist items and "results" for every
   * other type.
   */
  public static <T extends Card> JsonArray getCardArray(String json, Class<T> cardType) {
    JsonParser parser = new JsonParser();
    final JsonArray array;
    if (cardType.equals(SoundCloudTrack.class)) {
      array = parser.parse(json).getAsJsonArray();
    } else if (cardType.equals(Playlist.class) || cardType.equals(PlaylistSelect.class)) {
      array = parser.parse(json).getAsJsonObject().get("playlists").getAsJsonArray();
    } else if (cardType.equals(PlaylistItem.class)) {
      array = parser.parse(json).getAsJsonObject().get("items").getAsJsonArray();
    } else {
      array = parser.parse(json).getAsJsonObject().get("results").getAsJsonArray();
    }
    return array;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static <T extends Card> JsonArray getSummaries(String json) {
    return new JsonParser().parse(json).getAsJsonObject().get("summaries").getAsJsonArray();
  }

  /**
   * Prefers "userSummaries" and falls back to "summaries" when that key is absent.
   */
  public static <T extends Card> JsonArray getUserSummaries(String json) {
    JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
    return jsonObject.has("userSummaries") ? jsonObject.get("userSummaries").getAsJsonArray() : jsonObject.get("summaries").getAsJsonArray();
  }

  /**
   * Dispatch uses equals on the class, so a subclass of one of these types is not matched and goes
   * to the plain Gson branch. The result is cast to T without a check.
   */
  public static <T extends Card> T jsonToCard(JsonObject cardJson, Class<T> cardType) {
    final Card card;
    if (cardType.equals(Song.class)) {
      card = jsonToSong(cardJson.getAsJsonObject("song"), cardJson.getAsJsonObject("userStatistics"), cardJson.getAsJsonObject("locationStatistic"));
    } else if (cardType.equals(LatestPlay.class)) {
      card = jsonToLatestPlay(cardJson);
    } else if (cardType.equals(LatestPlaySelect.class)) {
      JsonObject action = cardJson.getAsJsonObject("action");
      JsonObject song = action.getAsJsonObject("song");
      JsonObject userSongStatistics = cardJson.getAsJsonObject("userSongStat");
      card = LatestPlaySelect.createFromIdAndSong(action.get("id").getAsString(), jsonToSong(song, userSongStatistics, null));
    } else if (cardType.equals(BucketItem.class)) {
      JsonObject action = cardJson.getAsJsonObject("bucketItem");
      JsonObject song = action.getAsJsonObject("song");
      JsonObject userDetails = cardJson.getAsJsonObject("userDetails");
      JsonObject userStatistics = cardJson.getAsJsonObject("userStatistics");
      String id = action.get("id").getAsString();
      long time = action.get("time").getAsLong();
      card = BucketItem.createFromAction(jsonToAction(id, ActionType.BUCKET, time, null, null, song, userDetails, userStatistics));
    } else if (cardType.equals(Action.class)) {
      JsonObject action = cardJson.getAsJsonObject("action");
      JsonObject song = action.getAsJsonObject("song");
      JsonObject user = cardJson.getAsJsonObject("userDetails");
      // The comment may be absent, in which case getAsJsonObject yields null and jsonToAction
      // attaches no comment.
      JsonObject comment = action.getAsJsonObject("comment");
      JsonObject userSongStatistics = cardJson.getAsJsonObject("userSongStat");
      ActionType actionType = ActionType.fromString(action.get("actionType").getAsString());
      card = jsonToAction(action.get("id").getAsString(),
          actionType,
          action.get("time").getAsLong(),
          getSource(action),
          comment,
          song,
          user,
          userSongStatistics);
    } else if (cardType.equals(SoundCloudTrack.class)) {
      card = jsonToSoundCloudTrack(cardJson);
    } else {
      Gson gson = new Gson();
      card = gson.fromJson(cardJson, cardType);
    }
    return (T) card;
  }

  /**
   * Returns null when the action has no source object, and otherwise the source's name. Only for
   * the one name and platform pair compared below is the platform joined on with an underscore,
   * giving name_platform.
   */
  private static String getSource(JsonObject action) {
    String source = null;
    if (action.has("source")) {
      final JsonObject sourceJsonObject = action.get("source").getAsJsonObject();
      source = sourceJsonObject.get("name").getAsString();
      if ("YouTube".equals(source)) {
        final String platform = sourceJsonObject.get("platform").getAsString();
        if ("Vevo".equals(platform)) {
          source = source + "_" + platform;
        }
      }
    }
    return source;
  }

  public static Song jsonToSong(JsonObject songJson, JsonObject userStatistics, JsonObject locationStatistic) {
    Gson gson = new Gson();
    Song song = gson.fromJson(songJson, Song.class);
    return populateSongStatistics(song, songJson, userStatistics, locationStatistic);
  }

  /**
   * The three blocks fail independently, so a missing field in one group is logged and skips only
   * that group while the rest of the song is still set. The song is filled in place and returned.
   */
  public static Song populateSongStatistics(Song song, JsonObject songJson, JsonObject userStatistics, JsonObject locationStatistic) {
    try {
      song.setTotalPlays(songJson.get("playCount").getAsLong());
      song.setTotalLikes(songJson.get("likeCount").getAsLong());
      song.setTotalDislikes(songJson.get("dislikeCount").getAsLong());
    }
    catch (Exception e) {
      MessageDispatcher.logException("Error setting total stats", e);
    }
    try {
      JsonObject subjectUserStatistics = userStatistics.getAsJsonObject("subjectUser");
      // The count comes from the location statistic first, then the subject user's count, then the
      // song's overall count. Because userStatistics is dereferenced first, a null userStatistics
      // skips this whole block even when locationStatistic is given.
      long playCount = locationStatistic != null ? locationStatistic.get("playCount").getAsLong() : subjectUserStatistics != null ? subjectUserStatistics.get("playCount").getAsLong() : songJson.get("playCount").getAsLong();
      song.setPlayCount(playCount);
      song.setLikeCount(songJson.get("likeCount").getAsLong());
      song.setDislikeCount(songJson.get("dislikeCount").getAsLong());
    }
    catch (Exception e) {
      MessageDispatcher.logException("Error setting specific stats", e);
    }
    try {
      JsonObject loggedInUserStatistics = userStatistics.getAsJsonObject("loggedInUser");
      boolean like = loggedInUserStatistics.get("like").getAsBoolean();
      boolean dislike = loggedInUserStatistics.get("dislike").getAsBoolean();
      // Like gives 1, dislike gives -1 and neither gives 0; both set together cancel to 0.
      int rating = (like ? 1 : 0) + (dislike ? -1 : 0);
      song.setRating(rating);
      song.setSubscribedToComments(loggedInUserStatistics.get("subscribedForUpdateOnSong").getAsBoolean());
    }
    catch (Exception e) {
      MessageDispatcher.logException("Error setting logged-in user stats", e);
    }
    return song;
  }

  public static LatestPlay jsonToLatestPlay(JsonObject cardJson) {
    JsonObject song = cardJson.getAsJsonObject("song");
    JsonObject userStatistics = cardJson.getAsJsonObject("userStatistics");
    // Gson maps the song fields straight into LatestPlay, which populateSongStatistics accepts as
    // a Song and returns as the same object, so the cast back is valid.
    LatestPlay latestPlay = new Gson().fromJson(song, LatestPlay.class);
    latestPlay.setTime(cardJson.get("time").getAsLong());
    return (LatestPlay) populateSongStatistics(latestPlay, song, userStatistics, null);
  }

  public static Action jsonToAction(String id,
                                    ActionType actionType,
                                    long time,
                                    String source,
                                    JsonObject comment,
                                    JsonObject songObject,
                                    JsonObject user,
                                    JsonObject userSongStatistics) {
    // The song and user are mapped before the Action is assembled; only the comment body is
    // copied, so any other comment fields from the server are dropped.
    final Song song = jsonToSong(songObject, userSongStatistics, null);
    final User actionUser = new Gson().fromJson(user, User.class);

    final Action action = new Action();
    action.setId(id);
    action.setActionType(actionType);
    action.setSong(song);
    action.setUser(actionUser);
    action.setTime(time);
    action.setSource(source);

    if (comment != null) {
      final Comment actionComment = new Comment();
      actionComment.setBody(comment.get("body").getAsString());
      action.setComment(actionComment);
    }
    return action;
  }

  /**
   * Every field is required: a missing key or a JSON null makes the getAs calls throw, and
   * APIResponse.addCard then skips the card.
   */
  public static SoundCloudTrack jsonToSoundCloudTrack(JsonObject song) {
    SoundCloudTrack track = new SoundCloudTrack();
    track.setId(song.get("id").getAsInt());
    track.setTitle(song.get("title").getAsString());
    track.setThumbnail(song.get("artwork_url").getAsString());
    track.setStreamUrl(song.get("stream_url").getAsString());
    track.setUploader(song.getAsJsonObject("user").get("username").getAsString());
    return track;
  }

  /**
   * Serialises the list as a JSON array of SongPlay objects using Gson's default field mapping.
   */
  public static String songPlaysToJson(List<SongPlay> songList) {
    Gson gson = new Gson();
    return gson.toJson(songList);
  }
}
