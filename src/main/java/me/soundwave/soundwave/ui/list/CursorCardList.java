/*
 * Connects a Cursor loader to a CursorAdapter by swapping each loaded cursor in, swapping in null
 * on loader reset, and redrawing rows on refresh broadcasts.
 */
package me.soundwave.soundwave.ui.list;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import com.ixnonex.soundwave.old.ui.list.CardList;

public abstract class CursorCardList extends CardList<Cursor> {

    @Override
    protected int getDataSize(Cursor data) {
        return data.getCount();
    }

    @Override
    protected void addDataToAdapter(Cursor data) {
        ((CursorAdapter) adapter).swapCursor(data);
    }

    @Override
    protected void invalidateAdapterData() {
        ((CursorAdapter) adapter).swapCursor(null);
    }

    @Override
    protected void onRefresh(Intent intent) {
        ((CursorAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Subclasses must return a CursorAdapter, because every method here casts the adapter to that
     * type.
     */
    @Override protected abstract CursorAdapter createAdapter();
}
