package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.inject.Inject;

import java.util.List;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

import roboguice.fragment.RoboSherlockListFragment;
import roboguice.inject.InjectView;

/**
 * List of cards loaded through the API client: subclasses provide the adapter and send the
 * request in sendAPIRequest, handing this list in as the response handler. The first page is
 * requested once, when the list has never been loaded.
 */
public abstract class APICardList extends RoboSherlockListFragment implements IAPIHandler {
    @Inject
    protected APIClientBuilder apiClientBuilder;
    @Inject
    protected AnalyticsManager analyticsManager;
    @Inject
    protected LoginManager loginManager;
    @Nullable
    @InjectView(R.id.progress_container)
    protected View progressBar;
    @Nullable
    @InjectView(R.id.empty_view)
    protected View emptyView;

    protected CardAdapter<Card> adapter;
    /**
     * The list's own client, so that invalidatePendingRequests cancels only this list's requests.
     */
    protected APIClient listClient;
    protected ListView listView;
    protected ListState listState;

    protected abstract CardAdapter<? extends Card> createAdapter();

    protected abstract void sendAPIRequest();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = (CardAdapter<Card>) createAdapter();
        listClient = apiClientBuilder.configure(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
        configureEmptyView();
        setListAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listState == null) {
            refreshList();
        } else {
            setListState(listState);
        }
    }

    /**
     * Binds listView to the fragment's list. Subclasses that show another list view point
     * listView at it here.
     */
    protected void setupList() {
        listView = getListView();
    }

    /**
     * Hook for subclasses that set up the empty view's text or buttons.
     */
    protected void configureEmptyView() {
    }

    /**
     * Clears the cards and requests the first page again.
     */
    public void refreshList() {
        adapter.clear();
        refreshAdapter();
        setListState(ListState.LOADING);
        sendAPIRequest();
    }

    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public CardAdapter<Card> getCardAdapter() {
        return adapter;
    }

    protected String getCurrentUserId() {
        return loginManager.getUserId();
    }

    /**
     * LOADING shows the progress view, LOADED the list, and every other state the empty view.
     */
    public void setListState(ListState state) {
        listState = state;
        if (listView != null) {
            listView.setVisibility(state == ListState.LOADED ? View.VISIBLE : View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(state == ListState.LOADING ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(state != ListState.LOADED && state != ListState.LOADING
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        List<Card> cards = response.getCardList();
        if (cards != null) {
            for (Card card : cards) {
                adapter.add(card);
            }
        }
        refreshAdapter();
        setListState(adapter.isEmpty() ? ListState.EMPTY : ListState.LOADED);
    }

    @Override
    public void onResponseError(APIResponse response) {
        setListState(adapter.isEmpty() ? ListState.FAILED : ListState.LOADED);
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        setListState(adapter.isEmpty() ? ListState.FAILED : ListState.LOADED);
    }
}
