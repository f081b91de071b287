package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.old.api.exception.NetworkException;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.ui.list.Paginatable;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * A paginatable API Loader that extends SoundwaveAPILoader to manage pages of data.
 *
 * @param <T> The type of object to paginate
 */
public abstract class PaginatableAPILoader<T> extends SoundwaveAPILoader<List<T>> implements Paginatable {

    /**
     * The pages loaded so far. It is replaced by a new list on each merge, so a list that was
     * already delivered is never changed.
     */
    private List<T> currentData = new ArrayList<T>();

    protected PaginatingScrollListener scrollListener;
    protected boolean refresh;

    public PaginatableAPILoader(Context context, PaginatingScrollListener scrollListener) {
        super(context);
        this.scrollListener = scrollListener;
        // Registers this loader with the listener, so scrollListener must not be null.
        this.scrollListener.setPaginatable(this);
    }

    @Override
    protected void onStartLoading() {
        // Marked pending before the load starts so that scrolling does not ask for the same page
        // twice.
        scrollListener.setRequestPending(true);
        super.onStartLoading();
    }

    @Override
    public List<T> loadInBackground() {
        List<T> data = null;
        boolean failed = false;
        try {
            // A refresh resets the cursor before fetching, so the first page is loaded again.
            if (refresh) {
                refreshPageDetails();
            }
            data = getData();
        } catch (SoundwaveAPIException sae) {
            Lg.e(this, "API call failed: ", sae);
            handleSoundwaveAPIException(sae);
            data = null;
            failed = true;
        } catch (NetworkException ne) {
            Lg.e(this, "API call failed: ", ne);
            handleNetworkException(ne);
            data = null;
            failed = true;
        } catch (RetrofitError re) {
            Lg.e(this, "API call failed: Retrofit", re);
            data = null;
            failed = true;
        } catch (Exception ex) {
            Lg.e(this, "API call failed: Unknown", ex);
            data = null;
        }
        if (failed) {
            // Keep the pages loaded so far and the page cursor, so the page can be requested again.
            return currentData;
        }
        if (data == null) {
            data = new ArrayList<T>();
        }

        if (data.isEmpty()) {
            // Current page empty, assume finished paginating
            scrollListener.setFinishedPaginating(true);
        }
        // Runs even for empty pages.
        updatePageDetails(data);

        List<T> newData;
        if (refresh) {
            // A refresh that returns nothing keeps the old list instead of clearing it.
            if (data.isEmpty()) {
                newData = currentData;
            } else {
                newData = data;
                currentData = newData;
            }
        } else {
            List<T> mergedData = new ArrayList<T>();
            mergedData.addAll(currentData);
            mergedData.addAll(data);
            newData = mergedData;
            currentData = newData;
        }
        return newData;
    }

    @Override
    public void deliverResult(List<T> data) {
        super.deliverResult(data);
        // refresh lasts through the whole background load and is cleared only once the result is
        // delivered.
        refresh = false;
        scrollListener.setRequestPending(false);
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public void sendNewPageRequest() {
        scrollListener.setRequestPending(true);
        // Restarts the loader if it is started. Otherwise it only flags a change for the next
        // start.
        onContentChanged();
    }

    /**
     * Updates page details based on the last data object returned.
     *
     * @param data The data last returned by the loader
     */
    protected abstract void updatePageDetails(List<T> data);

    /**
     * Reset page details back to the first page.
     */
    protected abstract void refreshPageDetails();

}
