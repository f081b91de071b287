package com.ixnonex.soundwave.old.ui.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.ixnonex.soundwave.old.model.LocationPlay;
import com.ixnonex.soundwave.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.soundwave.soundwave.R;

/**
 * An area drawn on the music map lists, as markers, the plays made inside it and none from outside.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicMapJobTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Test
    public void aDrawnAreaShowsThePlaysInsideIt() throws Exception {
        ProfileJobsTest.registerInApp("ned@example.com", "secret1", "Ned");
        JsonObject other = ProfileJobsTest.registerOverWire("ola@example.com", "Ola");
        Activity activity = ProfileJobsTest.open("soundwave:///GeoSpatialSearchPage");
        ProfileJobsTest.waitUntil(() -> ProfileJobsTest.page(activity) instanceof GeoSpatialSearchPage);
        GeoSpatialSearchPage page = (GeoSpatialSearchPage) ProfileJobsTest.page(activity);
        View map = page.getTouchableMapWrapper();
        int cx = map.getWidth() / 2;
        int cy = map.getHeight() / 2;
        playAt(other, "Inside", page.getGoogleMap().getProjection().fromScreenLocation(new Point(cx, cy)));
        playAt(other, "Outside", page.getGoogleMap().getProjection().fromScreenLocation(new Point(cx + 80, cy)));

        activity.findViewById(R.id.draw_button).performClick();
        int[][] square = {{cx - 40, cy - 40}, {cx + 40, cy - 40}, {cx + 40, cy + 40}, {cx - 40, cy + 40}};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < square.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == square.length - 1 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE;
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, square[i][0], square[i][1], 0));
        }

        ProfileJobsTest.waitUntil(() -> page.getSongMarkers().size() == 1);
        LocationPlay play = page.getSongMarkers().values().iterator().next();
        assertEquals("Inside", play.getSong().getTitle());
    }

    private static void playAt(JsonObject user, String title, LatLng at) throws Exception {
        ProfileJobsTest.call("POST", "/songs/play", ProfileJobsTest.token(user), "{\"plays\":[{\"song\":{\"title\":\""
                + title + "\",\"artist\":\"Low\"},\"time\":" + System.currentTimeMillis() + ",\"location\":{\"lat\":"
                + at.latitude + ",\"lon\":" + at.longitude + "}}]}");
    }
}
