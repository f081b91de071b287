package me.soundwave.soundwave.api;

/**
 * Path segments of the REST resources; RequestBuilder appends them in call order.
 */
public enum APIResource {
    ACTIONS("actions"),
    ACTIVITY("activity"),
    ALL("all"),
    AUSTIN("austin"),
    BUCKET("bucket"),
    CHART("chart"),
    CHART_DISLIKES("dislikes"),
    CHART_LIKES("likes"),
    CIRCLE("circle"),
    COMMENT("comment"),
    COMMENTS("comments"),
    COUNT("count"),
    DEVICE_TOKEN("device-token"),
    DISLIKES("dislikes"),
    DUBLIN("dublin"),
    FACEBOOK("facebook"),
    FAVOURITES("favourites"),
    FOLLOWERS("followers"),
    FOLLOWING("following"),
    FRIENDS("friends"),
    GOOGLE("google"),
    GROUPS("groups"),
    HEARTBEAT("heartbeat"),
    HUMDINGS("humdings"),
    INVITE("invite"),
    ITEMS("items"),
    LIKES("likes"),
    LINK("link"),
    LOCATION("location"),
    LOGIN("login"),
    LOGOUT("logout"),
    MEMBERS("members"),
    NOTIFICATIONS("notifications"),
    NOTIFY("notify"),
    PLAYLISTS("playlists"),
    PLAYS("plays"),
    READ("read"),
    RECENT("recent"),
    REQUEST_TOKEN("request-token"),
    RESET_PASSWORD("reset-password"),
    SEARCH("search"),
    SERVICES("services"),
    SETTINGS("settings"),
    SHARED("shared"),
    SONGS("songs"),
    SUBSCRIBE("subscribe"),
    SXSW("sxsw"),
    SUGGESTED_USERS("suggested-users"),
    SYNC("sync"),
    SYSTEM("system"),
    TAG("tag"),
    TOP("top"),
    TWITTER("twitter"),
    UNSUBSCRIBE("unsubscribe"),
    UPLOAD_IMAGE_TOKEN("upload-image-token"),
    USERS("users"),
    YOUTUBE("youtube");

    private final String path;

    APIResource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
