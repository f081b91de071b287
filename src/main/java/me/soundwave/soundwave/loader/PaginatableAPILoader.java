package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.api.exception.NetworkException;
import me.soundwave.soundwave.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.ui.list.Paginatable;

import retrofit.RetrofitError;

/**
 * Accumulates pages. Each load appends to currentData unless refresh is set, in which case a
 * non-empty result replaces it.
 */
public abstract class PaginatableAPILoader<T> extends SoundwaveAPILoader<List<T>> implements Paginatable {

    protected boolean refresh;

    protected PaginatingScrollListener scrollListener;

    private List<T> currentData = new ArrayList<>();

    public PaginatableAPILoader(Context context, PaginatingScrollListener scrollListener) {
        super(context);
        this.scrollListener = scrollListener;
        // scrollListener must be non-null. It is bound to this loader so scrolling can call
        // sendNewPageRequest.
        this.scrollListener.setPaginatable(this);
    }

    @Override
    protected void onStartLoading() {
        scrollListener.setRequestPending(true);
        super.onStartLoading();
    }

    @Override
    public List<T> loadInBackground() {
        List<T> data = null;
        boolean failed = false;
        try {
            if (refresh) {
                // Resets the cursor before fetching, so a refresh starts again from the first
                // page.
                refreshPageDetails();
            }
            // An API, network or Retrofit error keeps the pages and cursor. Any other exception is
            // logged and leaves data null, which is treated as an empty page below.
            data = getData();
        } catch (SoundwaveAPIException e) {
            Lg.e(this, "API call failed: ", e);
            handleSoundwaveAPIException(e);
            failed = true;
        } catch (NetworkException e) {
            Lg.e(this, "API call failed: ", e);
            handleNetworkException(e);
            failed = true;
        } catch (RetrofitError e) {
            Lg.e(this, "API call failed: Retrofit", e);
            failed = true;
        } catch (Exception e) {
            Lg.e(this, "API call failed: Unknown", e);
        }

        if (failed) {
            return currentData;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        if (data.isEmpty()) {
            // returned empty, which we can interpret as having finished paginating
            scrollListener.setFinishedPaginating(true);
        }

        // Called with the newest page alone, before merging, so the cursor reflects only these
        // items. It runs even for an empty page.
        updatePageDetails(data);

        if (refresh) {
            if (data.isEmpty()) {
                // keep the previously loaded data when a refresh returns nothing
                data = currentData;
            } else {
                currentData = data;
            }
        } else {
            // A new list is built rather than appending in place, so a list already delivered is
            // never mutated.
            List<T> newData = new ArrayList<>();
            newData.addAll(currentData);
            newData.addAll(data);

            currentData = newData;
            data = currentData;
        }
        return data;
    }

    /**
     * Method to calculate the cursor to send to the server the next time a call is made
     *
     * @param newData
     */
    protected abstract void updatePageDetails(List<T> newData);

    @Override
    public void deliverResult(List<T> data) {
        super.deliverResult(data);
        // refresh lasts for exactly one delivered load.
        refresh = false;
        scrollListener.setRequestPending(false);
    }

    @Override
    public void sendNewPageRequest() {
        // Marked pending before the reload is triggered. deliverResult clears it.
        scrollListener.setRequestPending(true);
        onContentChanged();
    }

    protected abstract void refreshPageDetails();

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
