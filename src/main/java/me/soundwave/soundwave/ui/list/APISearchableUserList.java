package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder;

import roboguice.inject.InjectView;

/**
 * User list paged by number with a search field: without a query the subclass's own listing is
 * requested, and a query typed into the field replaces it with the search results.
 */
public abstract class APISearchableUserList extends NumberBasedPaginatableCardList
        implements TextView.OnEditorActionListener {
    @Nullable
    @InjectView(R.id.search_box)
    protected EditText searchField;
    /**
     * Null while no search is active.
     */
    protected String query;

    protected abstract int getListTitle();

    protected abstract int getSearchFieldHint();

    protected abstract void sendNonSearchRequest(IAPIHandler handler);

    protected abstract void sendSearchRequest(String query, IAPIHandler handler);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paginatable = true;
        if (savedInstanceState != null) {
            query = savedInstanceState.getString("query");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_list_searchable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (searchField != null) {
            searchField.setHint(getSearchFieldHint());
            searchField.setOnEditorActionListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("query", query);
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<User>(getActivity(), R.layout.user_list_item, R.id.user_name,
                User.class, UserCardViewHolder.class);
    }

    @Override
    protected void sendRequest(IAPIHandler handler) {
        if (query == null) {
            sendNonSearchRequest(handler);
        } else {
            sendSearchRequest(query, handler);
        }
    }

    /**
     * Searches for the typed text; an empty field goes back to the listing without a query.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = v.getText().toString().trim();
        query = text.isEmpty() ? null : text;
        refreshList();
        return true;
    }
}
