/*
 * Layout over a map page that lets the user trace a search area by finger and shows a song card
 * for a chosen play. initialise must run before any touch or click: it adds the map view below the
 * overlay's children and looks up the button, drawing view, overlay and card. The draw button
 * cycles DRAW, DRAWING and CLEAR, held as its background drawable level. While drawing,
 * dispatchTouchEvent converts touches outside the button to map points, handing them to the page
 * and closing the polygon on finger-up.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.model.LocationPlay;
import com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage;
import com.ixnonex.soundwave.old.ui.viewholder.LocationPlayCardViewHolder;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class TouchableMapWrapper extends RelativeLayout implements View.OnClickListener {

    /**
     * The button's background level doubles as its current state, which onClick reads back.
     */
    private static final int DRAW = 0, DRAWING = 1, CLEAR = 2;

    private boolean drawingEnabled;

    @Inject private UserSession userSession;

    private GoogleMap map;
    private Button drawButton;
    private GeoSpatialSearchPage mapPage;
    private DrawingView drawingView;
    private View songCard, greyOverlay;
    private LocationPlayCardViewHolder locationPlayCardViewHolder;

    public TouchableMapWrapper(Context context) {
        super(context);
        // Only non-view members are injected, so userSession is ready before the layout's children
        // exist.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    public TouchableMapWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    public TouchableMapWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    /**
     * Inflates map_overlay without attaching it to container; the cast requires that layout's root
     * to be this class.
     */
    public static TouchableMapWrapper newInstance(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (TouchableMapWrapper) inflater.inflate(R.layout.map_overlay, container, false);
    }

    public void initialise(GeoSpatialSearchPage mapPage, View mapView) {
        this.mapPage = mapPage;
        map = mapPage.getGoogleMap();
        // Index 0 puts the map below every child from the layout, so the button, drawing view,
        // overlay and card draw on top of it.
        addView(mapView, 0);

        drawingView = (DrawingView) findViewById(R.id.drawing_view);
        drawButton = (Button) findViewById(R.id.draw_button);
        greyOverlay = findViewById(R.id.grey_overlay);
        songCard = findViewById(R.id.song_card);
        locationPlayCardViewHolder = new LocationPlayCardViewHolder(songCard);
        drawButton.setOnClickListener(this);

        displayDrawButtons();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every event to the children, the map view included; drawing
        // points are captured in dispatchTouchEvent instead.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int top = drawButton.getTop();
        int left = drawButton.getLeft();
        int bottom = drawButton.getBottom();
        int right = drawButton.getRight();
        // Event coordinates and the button's edges are both relative to this layout, and the test
        // includes the edges.
        boolean isWithinButton = (x >= left && x <= right && y >= top && y <= bottom);

        // Touches on the button, touches while drawing is off and touches before a map is set all
        // pass through unchanged.
        if(isWithinButton) {
            return super.dispatchTouchEvent(event);
        } else if(!isDrawingEnabled()) {
            return super.dispatchTouchEvent(event);
        } else if(map == null) {
            return super.dispatchTouchEvent(event);
        }

        Point point = new Point(x, y);
        // The map's current projection turns the screen pixel into a latitude and longitude, so
        // the polygon matches what is on screen.
        LatLng position = map.getProjection().fromScreenLocation(point);

        // Down and move add a vertex. Up adds the last vertex and asks the page to draw the
        // polygon. Other actions add nothing. The event is still dispatched afterwards so the
        // drawing view traces the same stroke.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mapPage.addPoint(position);
                break;
            case MotionEvent.ACTION_UP:
                mapPage.addPoint(position);
                mapPage.drawPolygon();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void displayDrawButtons() {
        // Two points or fewer can't make a polygon, so the button offers DRAW; three or more mean
        // an area exists, so it offers CLEAR.
        int buttonState = (mapPage.getPoints().size() <= 2) ? DRAW : CLEAR;
        setButtonLevel(drawButton, buttonState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id) {
            case R.id.draw_button:
                // DRAW turns drawing on and locks map features. DRAWING turns drawing off, unlocks
                // the features and returns to DRAW. CLEAR wipes the area and returns to DRAW.
                switch(drawButton.getBackground().getLevel()) {
                    case DRAW:
                        mapPage.enableMapFeatures(false);
                        setDrawingEnabled(true);
                        setButtonLevel(drawButton, DRAWING);
                        break;
                    case CLEAR:
                        resetDrawingArea();
                        setButtonLevel(drawButton, DRAW);
                        break;
                    case DRAWING:
                        mapPage.enableMapFeatures(true);
                        setDrawingEnabled(false);
                        setButtonLevel(drawButton, DRAW);
                        break;
                }
                break;
        }
    }

    public void resetDrawingArea() {
        mapPage.clear();
        // Clears both the page's stored points and everything drawn on the map, then hides the
        // card.
        map.clear();
        hideSongCard();
    }

    public void refreshCard(LocationPlay play) {
        // Redraws only the card's contents; its listeners and visibility stay as displaySongCard
        // left them.
        locationPlayCardViewHolder.updateCardView(play, -1);
    }

    public void displaySongCard(LocationPlay play) {
        locationPlayCardViewHolder.updateCardView(play, -1);
        // Both listener overloads are called: one with this wrapper's hashCode as the refresh id,
        // the other with the holder as its own Refreshable.
        locationPlayCardViewHolder.updateCardListeners(play, hashCode(), -1);
        locationPlayCardViewHolder.updateCardListeners(play, locationPlayCardViewHolder, -1);

        songCard.setVisibility(View.VISIBLE);
        greyOverlay.setVisibility(View.VISIBLE);
        // While a card is open, map features are off and the page holds the play; hideSongCard
        // reverses both.
        mapPage.enableMapFeatures(false);
        mapPage.setCurrentSong(play);
    }

    public void hideSongCard() {
        songCard.setVisibility(View.GONE);
        greyOverlay.setVisibility(View.GONE);
        mapPage.enableMapFeatures(true);
        mapPage.setCurrentSong(null);
    }

    public DrawingView getDrawingView() {
        return drawingView;
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
        // The drawing view follows this flag, so the visible stroke and the captured map points
        // start and stop together.
        drawingView.setDrawingEnabled(drawingEnabled);
    }

    private void setButtonLevel(Button button, int level) {
        button.getBackground().setLevel(level);
        // Index 1 of getCompoundDrawables is the top drawable, which gets the same level as the
        // background.
        button.getCompoundDrawables()[1].setLevel(level);

        if(button.getId() == R.id.draw_button) {
            // CLEAR shows the clear text, DRAWING shows the drawing text and marks the button
            // selected, and any other level shows draw.
            int textResId = level == CLEAR ? R.string.clear : level == DRAWING ? R.string.drawing : R.string.draw;
            button.setText(textResId);
            button.setSelected(level == DRAWING);
        }
    }
}
