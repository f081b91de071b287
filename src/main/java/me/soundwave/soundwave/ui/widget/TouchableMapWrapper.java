package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.content.res.Resources;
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

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.LocationPlay;
import me.soundwave.soundwave.ui.page.GeoSpatialSearchPage;
import me.soundwave.soundwave.ui.viewholder.LocationPlayCardViewHolder;

import roboguice.RoboGuice;

/**
 * Holds the map beneath its own controls and lets the user draw a search region by finger. The
 * draw button cycles through draw, drawing and clear. The context must be a MainActivity, since
 * onClick casts getContext to it.
 */
public class TouchableMapWrapper extends RelativeLayout implements View.OnClickListener {
	
	//Injected dependencies
	@Inject
	private LoginManager loginManager;
	@Inject
	private AnalyticsManager analyticsManager;

	private GoogleMap map;
	private DrawingView drawingView;
	private Button drawButton;
	private View greyOverlay;
	private View songCard;
	private GeoSpatialSearchPage mapPage;
	private LocationPlayCardViewHolder locationPlayCardViewHolder;
	
	private boolean drawingEnabled;

	//level 0 = draw, level 1 = drawing, level 2 = clear
	private static final int DRAW = 0;
	private static final int DRAWING = 1;
	private static final int CLEAR = 2;
	
	public TouchableMapWrapper(Context ctx) {
		super(ctx);
		// Only non-view members are injected here; the views are looked up in initialise.
		RoboGuice.getInjector(ctx).injectMembersWithoutViews(this);
	}
	
	public TouchableMapWrapper(Context ctx, AttributeSet attributes) {
		super(ctx, attributes);
		RoboGuice.getInjector(ctx).injectMembersWithoutViews(this);
	}
	
	public TouchableMapWrapper(Context ctx, AttributeSet attributes, int defStyle) {
		super(ctx, attributes, defStyle);
		RoboGuice.getInjector(ctx).injectMembersWithoutViews(this);
	}

	public static TouchableMapWrapper newInstance(Context context, ViewGroup parent) {
		return (TouchableMapWrapper) LayoutInflater.from(context).inflate(R.layout.merge_geo_spatial_search, parent, false);
	}
	
	/**
	 * This must run before the first touch or click, because dispatchTouchEvent and onClick use
	 * the views found here. mapPage must already hold its map and its point list.
	 */
	public void initialise(GeoSpatialSearchPage mapPage, View mapView) {
		this.mapPage = mapPage;
		this.map = mapPage.getGoogleMap();
		// Index 0 puts the map beneath the overlay, the button and the song card.
		this.addView(mapView, 0);
		this.drawingView = (DrawingView) this.findViewById(R.id.drawing_view);
		this.drawButton = (Button) this.findViewById(R.id.button_draw);
		this.greyOverlay = this.findViewById(R.id.grey_overlay);
		this.songCard = this.findViewById(R.id.card_song);
		this.locationPlayCardViewHolder = new LocationPlayCardViewHolder(songCard);
		this.drawButton.setOnClickListener(this);
		this.displayDrawButtons();
	}
	
	/**
	 * This view never intercepts, so children still get their touches. Drawing is handled in
	 * dispatchTouchEvent instead.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
    	int x = (int) event.getX();
    	int y = (int) event.getY();
    	int buttonTop = drawButton.getTop();
    	int buttonLeft = drawButton.getLeft();
    	int buttonBottom = drawButton.getBottom();
    	int buttonRight = drawButton.getRight();
    	// The bounds are inclusive. They are compared in this wrapper's coordinates, which match
    	// the button's only while it is a direct child.
    	if ((x >= buttonLeft && x <= buttonRight) && (y >= buttonTop && y <= buttonBottom)) {
    		// Touch is within draw button
    		return super.dispatchTouchEvent(event);
    	}else{
    		// Touch is outside draw button
    		if (!isDrawingEnabled()) {
    			// Drawing not enabled, pass touch to underlying view
    			return super.dispatchTouchEvent(event);
    		}else if (map == null){
    			// Map is not ready, pass touch to underlying view
    			return super.dispatchTouchEvent(event);
    		}else{
    			// Drawing enabled, get coordinate of touch on screen
        		LatLng latLng = map.getProjection().fromScreenLocation(new Point(x, y));
    			// Drawing enabled, handle touch event
        		switch (event.getAction()) {
	    			// Down, move and up each add a point, and up also draws the polygon. Other
	    			// actions, such as cancel, add nothing.
	    			case MotionEvent.ACTION_DOWN:
	    				// Add first vertice
	    				mapPage.addPoint(latLng);
	    				break;
	    			case MotionEvent.ACTION_MOVE:
	    				// Add vertice
	    				mapPage.addPoint(latLng);
	    				break;
	    			case MotionEvent.ACTION_UP:
	    				// Add last vertice and plot region
	    				mapPage.addPoint(latLng);
	    				mapPage.drawPolygon();
	    				break;
        		}
    			// The event is still dispatched after a point is added, so the children see it as
    			// well.
    			return super.dispatchTouchEvent(event);
    		}
    	}
	}
	
	/**
	 * This method will display the draw button with a different level depending
	 * on the number of points within the region, this effects an icon and
	 * string being displayed on the button.
	 */
	public void displayDrawButtons() {
		// Three or more points can form a region, so the button offers to clear it. Otherwise it
		// offers to draw.
		int buttonLevel = (mapPage.getPoints().size() > 2) ? CLEAR : DRAW;
		setButtonLevel(drawButton, buttonLevel);
	}
	
	@Override
	public void onClick(View view) {
		MainActivity mainActivity = (MainActivity) getContext();
		Resources resources = getResources();
		switch (view.getId()) {
			case R.id.button_draw:
				// The background level is the button's state. It must change only through
				// setButtonLevel so the icon and text stay in step.
				switch (drawButton.getBackground().getLevel()) {
					// Starting a drawing turns off map gestures and the menu so that finger moves
					// become points.
					case DRAW:
						analyticsManager.sendEvent(resources.getString(R.string.category_location_search), resources.getString(R.string.action_drawing_begin));
						mapPage.enableMapFeatures(false);
						setDrawingEnabled(true);
						setButtonLevel(drawButton, DRAWING);
						mainActivity.setMenuEnabled(false);
						break;
					// Finishing returns to DRAW, not CLEAR, even when points exist.
					case DRAWING:
						analyticsManager.sendEvent(resources.getString(R.string.category_location_search), resources.getString(R.string.action_drawing_done));
						mapPage.enableMapFeatures(true);
						setDrawingEnabled(false);
						setButtonLevel(drawButton, DRAW);
						mainActivity.setMenuEnabled(true);
						break;
					case CLEAR:
						analyticsManager.sendEvent(resources.getString(R.string.category_location_search), resources.getString(R.string.action_drawing_clear));
						// resetDrawingArea hides the song card, which also turns map features back
						// on.
						resetDrawingArea();
						setButtonLevel(drawButton, DRAW);
						break;
				}
				break;
		}
	}
	
	/**
	 * Reset the region, e.g. clear any points and drawings on the map and
	 * hide the song card.
	 */
	public void resetDrawingArea() {
		// Clears the page's points as well as everything drawn on the map.
		mapPage.clear();
		map.clear();
		hideSongCard();
	}
	
	/**
	 * Update song card with any information changes within the location play.
	 * 
	 * @param locationPlay
	 */
	public void refreshCard(LocationPlay locationPlay) {
		locationPlayCardViewHolder.updateCardView(locationPlay, -1);
	}
	
	/**
	 * Show song card with information about what song is being played and
	 * by who.
	 * 
	 * @param locationPlay
	 */
	public void displaySongCard(LocationPlay locationPlay) {
		locationPlayCardViewHolder.updateCardView(locationPlay, -1);
		locationPlayCardViewHolder.updateCardListeners(locationPlay, Integer.valueOf(hashCode()), -1);
		//setup listeners
		locationPlayCardViewHolder.updateCardListeners(locationPlay, locationPlayCardViewHolder, -1);
		//showing modal
		songCard.setVisibility(View.VISIBLE);
		greyOverlay.setVisibility(View.VISIBLE);
		// Map features stay off while the card is shown; hideSongCard turns them back on.
		mapPage.enableMapFeatures(false);
		mapPage.setCurrentSong(locationPlay);
	}
	
	/**
	 * Hide the song modal which was previously shown.
	 */
	public void hideSongCard() {
		songCard.setVisibility(View.GONE);
		greyOverlay.setVisibility(View.GONE);
		mapPage.enableMapFeatures(true);
		mapPage.setCurrentSong(null);
	}

	/**
	 * @return the drawingView
	 */
	public DrawingView getDrawingView() {
		return drawingView;
	}

	/**
	 * @return the drawingEnabled
	 */
	public boolean isDrawingEnabled() {
		return drawingEnabled;
	}

	/**
	 * @param drawingEnabled the drawingEnabled to set
	 */
	public void setDrawingEnabled(boolean drawingEnabled) {
		// Keeps the drawing view's own flag in step with this one.
		this.drawingEnabled = drawingEnabled;
		this.drawingView.setDrawingEnabled(drawingEnabled);
	}
	
	/**
	 * Set level of the background specified button background,
	 * as well as the level of compound drawable index 1,
	 * same as background level.
	 * 
	 * Set text depending add point, draw region or clear region
	 * for the draw button.
	 * 
	 * @param button
	 * @param level
	 */
	private void setButtonLevel(Button button, int level) {
		button.getBackground().setLevel(level);
		// Index 1 is the top compound drawable. The button must have one, or this throws.
		button.getCompoundDrawables()[1].setLevel(level);
		if (button.getId() == R.id.button_draw) {
			// Set text
			int text = level == CLEAR ? R.string.action_map_draw_clear
					: level == DRAWING ? R.string.action_map_draw_done
							: R.string.action_map_draw;
			button.setText(text);
			// Set selected
			boolean selected = level == DRAWING;
			// Only the DRAWING state shows the button as selected.
			button.setSelected(selected);
		}
	}

}
