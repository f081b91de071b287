/*
 * Groups values that other classes read by name: analytics attribute keys and event names, screen
 * names, and the index of each tab.
 */
package me.soundwave.soundwave;

/**
 * Constants for the entire application
 */
public final class Constants {

    // Private constructor to prevent instantiation
    private Constants() {
    }

    // localytics
    public static final String LOCALYTICS_KEY = "YOUR_LOCALYTICS_KEY";
    /**
     * Attribute key under which SongPreviewPlayer records the logged-in user's id each time it
     * tags a preview play event.
     */
    public static final String TAG_USER_ID = "UserID";
    /**
     * Event name for menu clicks; like most values here it is a plain string containing a space.
     */
    public static final String TAG_MENU_CLICKED = "menu clicked";

    // screen names
    public static final String REGISTER_SCREEN = "Register";
    /**
     * Each screen name is a plain display string, and several contain spaces or an ampersand.
     */
    public static final String REGISTER_DETAILS_SCREEN = "Register Details";
    public static final String LOGIN_SCREEN = "Login";
    public static final String PROFILE_PICTURE_SCREEN = "Profile Picture";
    public static final String ADD_PEOPLE_SCREEN = "Add People";
    public static final String HOME_SCREEN = "Home";
    public static final String ACTIVITY_SCREEN = "Activity";
    public static final String PEOPLE_SCREEN = "People";
    public static final String EXPLORE_LIST_SCREEN = "Explore List";
    public static final String LOCATION_CIRCLES = "Location Circles";
    public static final String CURRENT_USER_PROFILE_SCREEN = "Current User Profile";
    public static final String USER_PROFILE_SCREEN = "User Profile";
    public static final String SONG_VIEW_SCREEN = "Song View";
    public static final String SETTINGS_SCREEN = "Settings";
    public static final String TERMS_AND_CONDITIONS_SCREEN = "Terms & Conditions";
    public static final String FEEDBACK_SCREEN = "Feedback";
    public static final String FORGOT_PASSWORD_SCREEN = "Forgot Password";
    public static final String FOLLOWERS_SCREEN = "Followers";
    public static final String EXPLORE_SCREEN = "Explore";


    // Analytics Events
    public static final String EDIT_HUMDINGER = "Edit Humdinger Clicked";
    public static final String FILTER_CLICKED = "Filter Button Clicked";
    public static final String BUY_CLICKED = "Buy Button Clicked";

    // preview player localytics events
    public static final String FIRST_VIDEO_PLAYED = "First YouTube Video Played";
    /**
     * Like the other event names here, these are plain strings; SongPreviewPlayer passes whatever
     * event name its caller gives straight to tagEvent.
     */
    public static final String VIDEO_PLAYED = "YouTube Video Played";
    public static final String PREVIEW_PLAYED = "Song Preview Played";
    
    // soundcloud
    public static final String SOUNDCLOUD_TRACK_PLAYED = "SoundCloud Track Played";
    
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

    

    // tab indices
    public static final int TAB_COMMENTS = 0;
    /**
     * Tab indices run from 0 to 4 with no gaps, one per tab, so a new tab needs index 5 or a shift
     * of the later ones.
     */
    public static final int TAB_VIDEO = 1;
    public static final int TAB_STATS = 2;
    public static final int TAB_BIO = 3;
    public static final int TAB_BUY = 4;

    public static final String LOG = "Soundwave";

}
