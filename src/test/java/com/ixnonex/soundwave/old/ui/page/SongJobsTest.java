package com.ixnonex.soundwave.old.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.SongPage;
import com.ixnonex.soundwave.old.model.SongSearchHit;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.widget.HashTagSpan;
import com.ixnonex.soundwave.old.ui.widget.UserSpan;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

/**
 * The legacy timeline, song page, likes, comments, humdinger, saved-for-later and share pages,
 * run from the program's start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {

    @Rule
    public StubServerRule stubServer = new StubServerRule();

    @Test
    public void timelineShowsThePlaysOfAFollowedUser() {
        String other = register("Olivia", "olivia@example.com");
        play("Daft Punk", "Around the World");
        play("Air", "Sexy Boy");
        logout();
        register("Frank", "frank@example.com");
        api().followUser(other);

        MainActivity activity = openTimeline();
        waitFor(() -> texts(activity.findViewById(R.id.page_content)).contains("Sexy Boy"));
        List<String> shown = texts(activity.findViewById(R.id.page_content));
        assertTrue(shown.toString(), shown.contains("Around the World"));
        assertTrue(shown.toString(), shown.contains("Now playing on Android"));
    }


    @Test
    public void songPageTakesALikeAndACommentWithAHashtag() {
        String other = register("Olivia", "olivia@example.com");
        play("Air", "Sexy Boy");
        logout();
        register("Frank", "frank@example.com");
        api().followUser(other);
        MainActivity activity = openTimeline();

        openSongFromCard(activity, "Sexy Boy");
        View page = activity.findViewById(R.id.page_content);
        waitFor(() -> texts(page).contains("Olivia Tester"));
        activity.findViewById(R.id.song_profile_stat_strip_like).performClick();
        TextView input = (TextView) activity.findViewById(R.id.song_profile_comments_input);
        input.setText("What a #Tune");
        activity.findViewById(R.id.song_profile_comments_send).performClick();
        waitFor(() -> texts(page).contains("What a #Tune") && legacy().getSongPage(songId("Sexy Boy")).isSubscribedToComments());

        SongPage song = legacy().getSongPage(songId("Sexy Boy")).mapTo();
        assertTrue(song.isLiked());
        assertEquals(1, song.getSong().getLikeCount());
        assertEquals("What a #Tune", song.getComments().get(0).getComment().getBody());

        // the more button opens all the comments in a dialog
        activity.findViewById(R.id.song_profile_comments_more).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("What a #Tune"));
        ShadowDialog.getLatestDialog().dismiss();

        // the hashtag of the comment opens the comments with that tag
        TextView shown = find(page, "What a #Tune");
        HashTagSpan[] tags = ((Spanned) shown.getText()).getSpans(0, shown.length(), HashTagSpan.class);
        assertEquals(1, tags.length);
        tags[0].onClick(shown);
        waitFor(() -> texts(activity.findViewById(R.id.page_content)).contains("Frank Tester"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        register("Frank", "frank@example.com");
        play("Air", "Sexy Boy");
        MainActivity activity = openTimeline();
        openSongFromCard(activity, "Sexy Boy");
        waitFor(() -> activity.findViewById(R.id.song_profile_comments_container).getVisibility() == View.VISIBLE);
        TextView input = (TextView) activity.findViewById(R.id.song_profile_comments_input);
        input.setText("   ");
        View send = activity.findViewById(R.id.song_profile_comments_send);
        assertFalse(send.isEnabled());
        send.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.comment_no_message_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, legacy().getSongPage(songId("Sexy Boy")).mapTo().getComments().size());
    }

    @Test
    public void aCommentThatCannotBeSentLeavesTheList() throws Exception {
        register("Frank", "frank@example.com");
        play("Air", "Sexy Boy");
        MainActivity activity = openTimeline();
        openSongFromCard(activity, "Sexy Boy");
        waitFor(() -> activity.findViewById(R.id.song_profile_comments_container).getVisibility() == View.VISIBLE);
        ((TextView) activity.findViewById(R.id.song_profile_comments_input)).setText("Lost words");
        stubServer.server().stop();
        try {
            activity.findViewById(R.id.song_profile_comments_send).performClick();
            waitFor(() -> app().getString(R.string.error_failed_to_load_retry).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            stubServer.server().start(StubServerRule.PORT);
        }
        assertFalse(texts(activity.findViewById(R.id.page_content)).contains("Lost words"));
    }

    @Test
    public void aLongPressDeletesTheOwnCard() {
        register("Frank", "frank@example.com");
        play("Air", "Sexy Boy");
        play("Moby", "Porcelain");
        logoutAndBackIn();
        MainActivity activity = openTimeline();
        View card = cardOf(activity, "Porcelain");
        // two plays in a row are one batch card: the long press takes the shown one (the newest)
        card.findViewById(R.id.card_main_image).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> legacy().getTimeline(null).mapTo().get(0).getActivities().size() == 1);
        assertEquals("Sexy Boy", legacy().getTimeline(null).mapTo().get(0).getActivities().get(0).getSong().getTitle());
    }

    @Test
    public void theSongPageMenuSavesForLaterSetsTheHumdingerAndTheSavedListRemoves() {
        String me = register("Frank", "frank@example.com");
        play("Air", "Sexy Boy");
        MainActivity activity = openTimeline();
        openSongFromCard(activity, "Sexy Boy");
        waitFor(() -> activity.findViewById(R.id.song_profile_comments_container).getVisibility() == View.VISIBLE);

        shadowOf(activity).clickMenuItem(R.id.action_bar_set_as_humdinger);
        shadowOf(activity).clickMenuItem(R.id.action_bar_save_for_later);
        waitFor(() -> legacy().getSavedForLater(me, null).getItems().size() == 1
                && legacy().getSongActivity(songId("Sexy Boy"), false, false, false, false, true, null).mapTo().size() == 1);

        RoboGuice.getInjector(activity).getInstance(PageChangerLegacy.class).goToUserSavedForLaterPage(me);
        waitFor(() -> texts(activity.findViewById(R.id.page_content)).contains("Sexy Boy"));
        AbsListView list = (AbsListView) activity.findViewById(android.R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> legacy().getSavedForLater(me, null).getItems().isEmpty());
    }

    @Test
    public void aCommentMarksItsHashtagsAndNamesTheUsersItMentions() {
        User ann = new User();
        ann.setId("00000000000000000000000a");
        ann.setFirstName("Ann");
        ann.setLastName("Lee");
        Comment comment = new Comment();
        comment.setBody("|00000000000000000000000a| loves #jazz, not a#b; |00000000000000000000000b| neither");
        comment.generateEditable(Collections.singletonMap(ann.getId(), ann));

        Spanned text = comment.getEditable();
        assertEquals("Ann Lee loves #jazz, not a#b; |00000000000000000000000b| neither", text.toString());
        UserSpan[] users = text.getSpans(0, text.length(), UserSpan.class);
        assertEquals(1, users.length);
        assertEquals("Ann Lee", text.subSequence(text.getSpanStart(users[0]), text.getSpanEnd(users[0])).toString());
        HashTagSpan[] tags = text.getSpans(0, text.length(), HashTagSpan.class);
        assertEquals(1, tags.length);
        assertEquals("#jazz", text.subSequence(text.getSpanStart(tags[0]), text.getSpanEnd(tags[0])).toString());
    }

    // --- the program's own session, play and page paths ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> T get(Class<T> type) {
        return RoboGuice.getInjector(app()).getInstance(type);
    }

    private static ApiClient api() {
        return get(ApiClient.class);
    }

    /** Registers through the program's UserManager and returns the new user's id. */
    private static String register(String firstName, String email) {
        boolean[] done = new boolean[1];
        get(UserManager.class).registerInBackground(Registration.create(email, "secret1", firstName, "Tester"),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Error error) {
                        fail("register: " + error);
                    }
                });
        waitFor(() -> done[0]);
        UserSession session = get(UserSession.class);
        assertTrue(session.isLoggedIn());
        return session.getUserId();
    }

    private static void logout() {
        boolean[] done = new boolean[1];
        get(UserManager.class).logoutInBackground(new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onError(Error error) {
                fail("logout: " + error);
            }
        });
        waitFor(() -> done[0]);
        get(UserSession.class).clear();
    }

    private static SoundwaveAPIService legacy() {
        return get(APIServiceBuilder.class).getSoundwaveAPIService();
    }

    private static String songId(String title) {
        for (SongSearchHit hit : legacy().searchForSongs(title).getHits()) {
            return hit.getSong().getId();
        }
        throw new AssertionError("no song " + title);
    }

    private static void logoutAndBackIn() {
        String email = get(UserSession.class).getUser().getEmail();
        logout();
        boolean[] done = new boolean[1];
        get(UserManager.class).loginInBackground(Login.createEmailLogin(email, "secret1"), new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onError(Error error) {
                fail("login: " + error);
            }
        });
        waitFor(() -> done[0]);
    }

    /** The main activity on its timeline tab, once the timeline shows cards. */
    private static MainActivity openTimeline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.timeline_tab) != null);
        activity.findViewById(R.id.timeline_tab).performClick();
        waitFor(() -> activity.findViewById(R.id.timeline_list) != null
                && ((AbsListView) activity.findViewById(R.id.timeline_list)).getChildCount() > 0);
        return activity;
    }

    private static View cardOf(MainActivity activity, String title) {
        AbsListView list = (AbsListView) activity.findViewById(R.id.timeline_list);
        waitFor(() -> texts(list).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + title);
    }

    /** A tap on a card's album opens the song page. */
    private static void openSongFromCard(MainActivity activity, String title) {
        cardOf(activity, title).performClick();
        waitFor(() -> activity.findViewById(R.id.song_profile_stat_strip_like) != null);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A play as a music player reports it: PlayCollector pushes it to the server. */
    private static void play(String artist, String title) {
        Intent intent = new Intent(app(), PlayCollector.class)
                .putExtra(PlayCollector.COMMAND_KEY, PlayCollector.PUSH_PLAY_COMMAND)
                .putExtra("artist", artist)
                .putExtra("track", title)
                .putExtra("album", title);
        Robolectric.buildIntentService(PlayCollector.class, intent).create().get().onHandleIntent(intent);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown text views under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
