/*
 * Base for pages that show a loaded Collection in a ListView. Subclasses supply the adapter
 * through createAdapter and the loader through the inherited createLoader. This class binds the
 * adapter to the list, feeds it each load result and switches the page state between LOADED and
 * EMPTY. Row taps reach onItemClick, which does nothing unless overridden.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.DisableImageLoadingScrollListener;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.util.ImageLoader;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public abstract class ListFragment<T> extends UIFragment<Collection<T>>
        implements AdapterView.OnItemClickListener {

    protected ListAdapter<T> adapter;

    @InjectView(android.R.id.list)
    protected ListView listView;

    @Inject
    private ImageLoader imageLoader;

    @Inject
    private DisableImageLoadingScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so the same adapter and its data are reattached in
        // onViewCreated when only the view is recreated.
        adapter = createAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Resumes the injected image loader on every stop, whatever the list's scroll listener did
        // with it while the page was shown.
        imageLoader.resume();
    }

    @Override
    public void onLoadFinished(Loader<Collection<T>> loader, Collection<T> data) {
        super.onLoadFinished(loader, data);

        // The adapter receives the data even when it is null; the page state below is chosen
        // separately.
        adapter.setData(data);

        // A null or empty collection gives EMPTY, for example zero groups found, and one or more
        // items give LOADED.
        if (data != null && !data.isEmpty()) {
            setPageState(State.LOADED);
        } else {
            setPageState(State.EMPTY);
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<T>> loader) {
        super.onLoaderReset(loader);

        // Clears the adapter, so the list stops showing data that came from the loader being
        // reset.
        adapter.reset();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rien à faire par défaut
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_generic_list_view;
    }

    /**
     * Cette méthode doit créer un nouveau {@link ListAdapter} pour la liste de cette {@link ListFragment}.
     *
     * @return Un nouvel {@link ListAdapter}.
     */
    protected abstract ListAdapter<T> createAdapter();
}
