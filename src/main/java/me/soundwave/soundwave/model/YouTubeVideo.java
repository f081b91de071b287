/*
 * Holds a video's id, thumbnail, title, duration and view count as a Card that can travel through
 * an Android Parcel. writeToParcel writes the five fields in a fixed order and CREATOR reads them
 * back in that same order, so both must change together.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

public class YouTubeVideo extends Card {

    private String id;
    private String thumbnail;
    private String title;
    /**
     * Kept as the text it was set with, since nothing here parses it.
     */
    private String duration;
    private long viewCount;

    /**
     * Reads four strings and then a long, in exactly the order writeToParcel writes them.
     * Reordering either side would shift every later field into the wrong property.
     */
    public static final Parcelable.Creator<YouTubeVideo> CREATOR = new Creator<YouTubeVideo>() {
        @Override
        public YouTubeVideo createFromParcel(Parcel source) {
            YouTubeVideo video = new YouTubeVideo();
            video.setId(source.readString());
            video.setThumbnail(source.readString());
            video.setTitle(source.readString());
            video.setDuration(source.readString());
            video.setViewCount(source.readLong());
            return video;
        }

        @Override
        public YouTubeVideo[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(id);
        out.writeString(thumbnail);
        out.writeString(title);
        out.writeString(duration);
        out.writeLong(viewCount);
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns the thumbnail field under the name getImage. No getter named after thumbnail exists.
     */
    public String getImage() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
