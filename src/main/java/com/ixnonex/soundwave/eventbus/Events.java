package com.ixnonex.soundwave.eventbus;

import com.ixnonex.soundwave.core.model.Friendship;

import java.util.Set;

import me.soundwave.soundwave.R;

/**
 * The events that Broadcaster posts on the bus.
 */
public class Events {

    private Events() {
    }

    /**
     * Asks the root page to show the tab at tabIndex.
     */
    public static class ChangeTab {
        public final int tabIndex;

        public ChangeTab(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    /**
     * Outcome of linking or unlinking an external account. On ERROR, causeResource is the string
     * resource that explains it.
     */
    public static class Link {

        public enum Result {
            SUCCESS, CANCELLED, ERROR
        }

        public final Result result;
        public final int causeResource;

        protected Link(Result result, int causeResource) {
            this.result = result;
            this.causeResource = causeResource;
        }
    }

    /**
     * Posted when a Facebook access token was obtained (accessToken and the permissions are set)
     * and when the server linked the account (all three null).
     */
    public static class FacebookLink extends Link {
        public final String accessToken;
        public final Set<String> grantedPermissions;
        public final Set<String> deniedPermissions;

        private FacebookLink(Result result, int causeResource, String accessToken, Set<String> grantedPermissions,
                Set<String> deniedPermissions) {
            super(result, causeResource);
            this.accessToken = accessToken;
            this.grantedPermissions = grantedPermissions;
            this.deniedPermissions = deniedPermissions;
        }

        public static FacebookLink success(String accessToken, Set<String> grantedPermissions,
                Set<String> deniedPermissions) {
            return new FacebookLink(Result.SUCCESS, 0, accessToken, grantedPermissions, deniedPermissions);
        }

        public static FacebookLink cancelled() {
            return new FacebookLink(Result.CANCELLED, 0, null, null, null);
        }

        /**
         * status is the HTTP status of the failed request, or -1 when there was none.
         */
        public static FacebookLink error(int status) {
            final int cause;
            switch (status) {
                case 403:
                    cause = R.string.facebook_account_already_linked;
                    break;
                case 409:
                    cause = R.string.facebook_user_already_linked;
                    break;
                case 502:
                    cause = R.string.facebook_bad_gateway;
                    break;
                default:
                    cause = R.string.error_internal;
                    break;
            }
            return new FacebookLink(Result.ERROR, cause, null, null, null);
        }
    }

    public static class FacebookUnlink extends Link {
        public FacebookUnlink(Result result) {
            super(result, result == Result.ERROR ? R.string.error_internal : 0);
        }
    }

    public static class TwitterLink extends Link {
        private TwitterLink(Result result, int causeResource) {
            super(result, causeResource);
        }

        public static TwitterLink success() {
            return new TwitterLink(Result.SUCCESS, 0);
        }

        public static TwitterLink cancelled() {
            return new TwitterLink(Result.CANCELLED, 0);
        }

        /**
         * status is the HTTP status of the failed request, or -1 when there was none.
         */
        public static TwitterLink error(int status) {
            final int cause;
            switch (status) {
                case 403:
                    cause = R.string.twitter_account_already_linked;
                    break;
                case 409:
                    cause = R.string.twitter_user_already_linked;
                    break;
                case 502:
                    cause = R.string.twitter_bad_gateway;
                    break;
                default:
                    cause = R.string.error_internal;
                    break;
            }
            return new TwitterLink(Result.ERROR, cause);
        }
    }

    public static class TwitterUnlink extends Link {
        public TwitterUnlink(Result result) {
            super(result, result == Result.ERROR ? R.string.error_internal : 0);
        }
    }

    /**
     * The friendship looked up for a user; null when there is none.
     */
    public static class FriendshipLoaded {
        public final Friendship friendship;

        public FriendshipLoaded(Friendship friendship) {
            this.friendship = friendship;
        }
    }

    public static class FriendshipsModified {
    }

    /**
     * timestamp is the time of the change in millis, so a page can skip changes it has already
     * reloaded for.
     */
    public static class GroupsModified {
        public final long timestamp;

        public GroupsModified(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * The stored messages of the group groupId changed.
     */
    public static class MessagesModified {
        public final String groupId;

        public MessagesModified(String groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * A history request for a group returned. catchup is true when it only caught up with the
     * newest messages rather than loading an older page.
     */
    public static class MessagesNextPageReturned {
        public final boolean catchup;

        public MessagesNextPageReturned(boolean catchup) {
            this.catchup = catchup;
        }
    }

    public static class PlayStateChanged {
    }

    public static class PlayYoutubeVideo {
        public final String videoId;

        public PlayYoutubeVideo(String videoId) {
            this.videoId = videoId;
        }
    }

    public static class SyncInProgress {
    }

    public static class SyncFinished {
    }
}
