package com.ixnonex.soundwave.old.ui.viewholder;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.BatchViewPagerAdapter;

import me.soundwave.soundwave.R;

/**
 * The MultiViewHolder is used for BatchCards that have 2 or more Actions in them. In the listener
 * we also receive the new position of the view pager so we can update the like button. The
 * action listener is then also populated against this updated position.
 */
public class BatchCardMultiViewHolder extends BatchCardSingleViewHolder implements ViewPager.OnPageChangeListener {

  private final ViewPager viewPager;
  /**
   * Set in populateAlbumAndPreview. onPageSelected reads it, so that bind must happen before any
   * page change.
   */
  private BatchCard currentCard;
  private Refreshable<BatchCard> refreshable;
  private int listRow;

  public BatchCardMultiViewHolder(View aCardView, Refreshable<BatchCard> aRefreshable) {
    super(aCardView);
    viewPager = (ViewPager) aCardView.findViewById(R.id.album_view_pager);
    refreshable = aRefreshable;
  }


  /**
   * Method that hooks up the delete action and other listeners.
   */
  @Override
  public void updateCardListeners(BatchCard aCard, Refreshable<BatchCard> aRefreshable, int aListRow) {
    super.updateCardListeners(aCard, aRefreshable, aListRow);

    // Stored after the super call, so onPageSelected can rebind the listeners with the same
    // refreshable and row.
    refreshable = aRefreshable;
    listRow = aListRow;
  }

  @Override
  public void onPageSelected(int position) {
    // The selected page is saved on the card, and populateAlbumAndPreview restores it through
    // getPosition on the next bind. The position indexes getActivities() directly.
    currentCard.setPosition(position);
    Action action = currentCard.getActivities().get(position);
    actionCardHelper.updateBottomBar(likeButton, action.getSong());
    // Rebinds the listeners with the card's updated position, so they follow the action now shown.
    super.updateCardListeners(currentCard, refreshable, listRow);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // ignore
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // ignore
  }

  @Override
  protected void populateAlbumAndPreview(BatchCard aCard, int aListRow) {
    currentCard = aCard;

    BatchViewPagerAdapter adapter = new BatchViewPagerAdapter(
            cardView.getContext(), aCard, refreshable);
    // The listener is attached before the adapter and current item are set, so restoring the saved
    // page can reach onPageSelected.
    viewPager.setOnPageChangeListener(this);
    viewPager.setAdapter(adapter );
    viewPager.setCurrentItem(aCard.getPosition());
    // Keeps up to two pages on each side of the current one alive off screen.
    viewPager.setOffscreenPageLimit(2);
  }
}
