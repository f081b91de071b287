/*
 * Shows a BatchCard whose actions carry different songs by paging through them in a ViewPager, and
 * reuses BatchCardSingleViewHolder for the header and listeners. populateAlbumAndPreview, called
 * from the parent's updateCardView, builds a new pager adapter for the card and jumps to the
 * card's stored position. When a page is selected, onPageSelected writes that position back into
 * the card and rebinds the like bar and listeners to that page's action.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.support.v4.view.ViewPager;
import android.view.View;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.adapter.BatchViewPagerAdapter;

/**
 * UI element representing a batch of action cards that includes multiple songs.
 *
 * Simplifies a BatchCard by using a ViewPager to mapping its fields to ui elements.
 */
public class BatchCardMultiViewHolder extends BatchCardSingleViewHolder implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    /**
     * Saved at bind time because the page callbacks carry no card, Refreshable or list row.
     */
    private BatchCard currentCard;
    private Refreshable<BatchCard> refreshable;
    private int listRow;

    public BatchCardMultiViewHolder(View cardView, Refreshable<BatchCard> activity){
        super(cardView);
        viewPager = (ViewPager) cardView.findViewById(R.id.view_pager);
        refreshable = activity;
    }

    @Override
    public void updateCardListeners(BatchCard card, Refreshable<BatchCard> activity, int listRow) {
        super.updateCardListeners(card, activity, listRow);
        refreshable = activity;
        this.listRow = listRow;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // no-op
    }

    @Override
    public void onPageSelected(int position) {
        BatchCard card = currentCard;

        card.setPosition(position);
        Action pageAction = card.getActivities().get(position);
        Song pageSong = pageAction.getSong();

        actionCardHelper.updateBottomBar(likeButton, pageSong);

        // Calls the parent version, so refreshable and listRow stay as stored. For example,
        // selecting page 2 sets position 2, and the parent then binds to getActivities().get(2).
        super.updateCardListeners(currentCard, refreshable, listRow);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // no-op
    }

    @Override
    protected void populateAlbumAndPreview(BatchCard card, int listRow) {
        currentCard = card;

        BatchViewPagerAdapter viewAdapter = new BatchViewPagerAdapter(cardView.getContext(), card, refreshable);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(viewAdapter);
        viewPager.setCurrentItem(card.getPosition());
        viewPager.setOffscreenPageLimit(2);
    }
}
