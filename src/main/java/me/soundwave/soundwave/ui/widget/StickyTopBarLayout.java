/*
 * Lets vertical drags slide the first child's top margin between 0, where the bar is fully shown,
 * and minus its height, where it is hidden. dispatchTouchEvent consumes those moves before the
 * children see them. Upward drags hide the bar. Downward drags reveal it only when the profile
 * page's current list cannot scroll further up. The freeze methods pin the margin and block drags
 * until unfreeze. The YouTube callbacks registered in each constructor pin the bar shown while a
 * video plays. firstChildParams is captured on each ACTION_DOWN and changed in place.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.external.youtube.YouTubeVideoManager;
import com.ixnonex.soundwave.old.external.youtube.YouTubeVideoPlayCallback;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.page.ProfilePage;

import roboguice.RoboGuice;
import roboguice.fragment.RoboListFragment;

/**
 * A LinearLayout whose first child is slid out of view, by changing its top margin,
 * as the user drags vertically.
 */
public class StickyTopBarLayout extends LinearLayout implements YouTubeVideoPlayCallback {

    /**
     * This threshold applies to a single move step, not to the distance from the touch start. A
     * 4px step is ignored and a 7px step starts a drag; once moving, every step counts.
     */
    private static final float MOVE_THRESHOLD = 6f;
    /**
     * moving is true from the first margin change until a limit or the gesture end, and frozen
     * blocks every margin drag.
     */
    private boolean moving, frozen;
    private float startY, startX;
    private float currentY, currentX;
    private View firstChild;
    private ProfilePage mProfilePage;
    private LinearLayout.LayoutParams firstChildParams;
    private ListViewAutoScrollHelper listViewListener;

    @Inject private YouTubeVideoManager youTubeVideoManager;

    public StickyTopBarLayout(Context context) {
        super(context);
        // Injection must come before registerCallback, because the manager field is null until it
        // is injected.
        RoboGuice.injectMembers(context,this);
        youTubeVideoManager.registerCallback(this);
    }

    public StickyTopBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RoboGuice.injectMembers(context, this);
        youTubeVideoManager.registerCallback(this);
    }

    public StickyTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoboGuice.injectMembers(context, this);
        youTubeVideoManager.registerCallback(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moving = false;
                startY = ev.getY();
                startX = ev.getX();
                currentY = startY;
                currentX = startX;
                // The params are fetched again on every touch-down, so each drag works on the
                // first child's current layout params.
                setupMarginParams();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the tracking state and is consumed, so children do not receive
                // it.
                moveEventEnd();
                return true;
            case MotionEvent.ACTION_UP:
                // Consuming the up event after a drag keeps children from treating the gesture as
                // a click. After a drag that stopped at a limit, moving is already false, so the
                // up event passes through.
                if (moving) {
                    moving = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // currentY and currentX hold the previous event's position, so these are per-event
                // deltas, not distances from the start.
                float moveY = ev.getY() - currentY;
                float moveX = ev.getX() - currentX;
                currentY = ev.getY();
                currentX = ev.getX();

                // Steps that are more horizontal than vertical go to the children untouched.
                if (Math.abs(moveY) < Math.abs(moveX)) // Moving Sideways
                    break;

                if (shouldMoveMargins(moveY)) {
                    // Only steps that leave the margin strictly inside its range are consumed. For
                    // a margin of -10 and a +15 step, the sum 5 clamps to 0, moving becomes false,
                    // and the event still reaches the children.
                    if (moveMargins(moveY)) {
                         return true;
                     }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveEventEnd() {
        moving = false;
        startY = 0f;
        startX = 0f;
        currentY = 0f;
        currentX = 0f;
    }

    public void unfreeze() {
        frozen = false;
    }

    public void freezeAtTop() {

        // This uses the first child's current height, which is 0 before layout, so the bar stays
        // in view in that case.
        resetMargin(-getChildAt(0).getHeight());

        frozen = true;
    }

    public void freezeAtBottom() {

        resetMargin(0);

        frozen = true;
    }

    @Override
    public void onYouTubeVideoStart() {
        // While a video plays, the top bar stays fully shown
        resetMargin(0);
        freezeAtBottom();
    }

    @Override
    public void onYouTubeVideoStop() {
        // Unfreezing does not move the bar; it stays shown until the next drag. Pausing does
        // nothing, so the bar remains frozen while the video is paused.
        unfreeze();
    }

    @Override
    public void onYouTubeVideoPause() {
    }

    public void setProfilePage(ProfilePage profilePage) {
        mProfilePage = profilePage;
        // The cleared helper is rebuilt for the new page's list on the next downward check.
        listViewListener = null;
    }

    private void setupMarginParams() {
        firstChildParams = (LayoutParams) getChildAt(0).getLayoutParams();
    }

    /**
     * Move the margins and then return whether we are still moving (false once an end value is reached)
     */
    private boolean moveMargins(float moveY) {
        moving = true;
        firstChild = getChildAt(0);

        // topMargin is an int, so the compound assignment truncates toward zero: -10 plus -7.6
        // gives -17.
        firstChildParams.topMargin += moveY;

        if (firstChildParams.topMargin > 0) {
            firstChildParams.topMargin = 0;
            moving = false;
        }
        else if (firstChildParams.topMargin < -firstChild.getHeight()) {
            firstChildParams.topMargin = -firstChild.getHeight();
            moving = false;
        }

        // Setting the same params object again makes the layout pick up the changed margin.
        firstChild.setLayoutParams(firstChildParams);

        return moving;
    }

    private boolean shouldMoveMargins(float moveY) {
        float topMargin = firstChildParams.topMargin;
        float childHeight = getChildAt(0).getHeight();

        // isMoveStarted comes first, so small steps never reach the scroll-helper setup in
        // shouldMoveDown.
        return !frozen && isMoveStarted(moveY) &&
                (shouldMoveUp(moveY, topMargin, childHeight) || shouldMoveDown(moveY, topMargin));
    }

    private boolean isMoveStarted(float moveY) {
        return moving || Math.abs(moveY) >= MOVE_THRESHOLD;
    }

    private boolean shouldMoveUp(float moveY, float topMargin, float childHeight) {
        // An upward step is allowed while the bar is not yet fully hidden, for example a margin of
        // -40 on an 80px child.
        return moveY < 0 && topMargin > -childHeight;
    }

    private boolean shouldMoveDown(float moveY, float topMargin) {
        // The helper is built lazily for the current page. setProfilePage clears it, and a page
        // without a list leaves it null, so the build is tried again on later steps.
        if (listViewListener == null && mProfilePage != null) {
            try {
                RoboListFragment currentCardList = mProfilePage.getCurrentPage();
                Log.i("STICK", "Cardlist = " + currentCardList);
                ListView listView = currentCardList != null ? currentCardList.getListView() : null;

                if (listView != null) {
                    listViewListener = new ListViewAutoScrollHelper(listView);
                }
            } catch (Exception ex) {
                MessageDispatcher.logException("Cannot add scroll helper", ex);
            }
        }

        // Only move down once the list can no longer scroll up
        boolean listViewTop = false;
        try {
            // canTargetScrollVertically(-1) reports whether the list can still scroll toward its
            // top. A missing helper counts as being at the top, while an exception leaves this
            // false, which blocks the downward move.
            listViewTop = listViewListener == null || !listViewListener.canTargetScrollVertically(-1);
        } catch (Exception ex) {
        }

        return moveY > 0 && topMargin < 0 && listViewTop;
    }

    /**
     * firstChild is set only by moveMargins. Before any drag, the first child's params are fetched
     * directly so a freeze works straight after layout.
     */
    private void resetMargin(int margin) {

        if (firstChild == null || firstChildParams == null) {
            setupMarginParams();
            firstChildParams.topMargin = margin;
            getChildAt(0).setLayoutParams(firstChildParams);
        } else {
            firstChildParams.topMargin = margin;

            firstChild.setLayoutParams(firstChildParams);
        }
    }
}
