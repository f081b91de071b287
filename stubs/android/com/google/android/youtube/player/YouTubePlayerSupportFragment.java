/*
 * Stand-in for the YouTube Android Player API, which no registry serves. A video player is a
 * renderer: the stand-in plays nothing. YouTubePlayerSupportFragment: a support-v4 fragment with an
 * empty black view; initialize() reports success at once with a player (LocalPlayer) that keeps
 * the loaded video and reports the playback events that loading, playing and pausing it give.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new LocalPlayer(), false);
    }

    /**
     * loadVideo keeps the video and starts it (buffering, then playing); play resumes a loaded
     * video, pause pauses a playing one. Once released, every call throws IllegalStateException.
     */
    static final class LocalPlayer implements YouTubePlayer {

        private PlaybackEventListener listener;
        private String videoId;
        private boolean playing;
        private boolean fullscreen;
        private boolean showFullscreenButton = true;
        private boolean released;

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            checkNotReleased();
            this.listener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            checkNotReleased();
            this.videoId = videoId;
            playing = false;
            if (listener != null) {
                listener.onBuffering(true);
            }
            play();
        }

        @Override
        public void play() {
            checkNotReleased();
            if (videoId != null && !playing) {
                playing = true;
                if (listener != null) {
                    listener.onPlaying();
                }
            }
        }

        @Override
        public void pause() {
            checkNotReleased();
            if (playing) {
                playing = false;
                if (listener != null) {
                    listener.onPaused();
                }
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            checkNotReleased();
            this.fullscreen = fullscreen;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            checkNotReleased();
            this.showFullscreenButton = show;
        }

        @Override
        public void release() {
            released = true;
            listener = null;
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }
    }
}
