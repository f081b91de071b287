/*
 * Shows a dialog whose list is filled by a loader and switches between the list content, a
 * progress bar and a sad-path panel. onCreate builds the adapter through the subclass's
 * createAdapter. onCreateView inflates page_base and drops the subclass's dialog layout into the
 * content container and the sad-path layout into its own container. onViewCreated attaches the
 * adapter to the list. onActivityCreated starts loader 0 with this fragment as its callbacks, and
 * each result goes to the adapter and then to setPageState as EMPTY or LOADED.
 */
package com.ixnonex.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.DisableImageLoadingScrollListener;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.util.ImageLoader;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public abstract class BaseListDialogFragment<T> extends SoundwaveDialogFragment
        implements LoaderManager.LoaderCallbacks<Collection<T>>, AdapterView.OnItemClickListener {

    /**
     * setPageState maps each state to which of the content, progress and sad-path views is
     * visible.
     */
    public enum State {
        EMPTY, LOADED, LOADING, FAILED
    }

    @InjectView(android.R.id.list)
    protected ListView listView;

    protected View progressBar;

    protected ViewGroup contentView;

    protected ViewGroup sadPathView;

    protected TextView sadPathTitle;

    protected TextView sadPathSubtitle;

    protected ImageView sadPathImage;

    protected Button sadPathButton;

    protected ListAdapter<T> adapter;

    protected State currentState;

    @Inject
    private DisableImageLoadingScrollListener scrollListener;

    @Inject
    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so the same adapter and its data outlive a
        // recreated view and are ready for onViewCreated to attach.
        adapter = createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_base, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        // Only the content container starts visible; the other two panels stay hidden until
        // setPageState picks a state.
        progressBar.setVisibility(View.GONE);
        contentView = (ViewGroup) view.findViewById(R.id.content);
        contentView.addView(inflater.inflate(getDialogLayout(), contentView, false));
        sadPathView = (ViewGroup) view.findViewById(R.id.sad_path);
        sadPathView.setVisibility(View.GONE);
        sadPathView.addView(inflater.inflate(getSadPathLayout(), sadPathView, false));
        // These lookups search only inside the sad-path container, so a layout from
        // getSadPathLayout that lacks one of these ids leaves that field null.
        sadPathButton = (Button) sadPathView.findViewById(R.id.sad_path_button);
        sadPathImage = (ImageView) sadPathView.findViewById(R.id.sad_path_image);
        sadPathTitle = (TextView) sadPathView.findViewById(R.id.sad_path_title);
        sadPathSubtitle = (TextView) sadPathView.findViewById(R.id.sad_path_subtitle);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LoaderManager reuses an existing loader with the same id, so a recreated dialog gets the
        // loaded data back instead of starting a new load.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resumes the shared image loader when the dialog stops, whatever the list's scroll state
        // was at that moment.
        imageLoader.resume();
    }

    @Override
    public void onLoadFinished(Loader<Collection<T>> loader, Collection<T> data) {
        adapter.setData(data);
        // Data reaches the adapter before the state changes; a null result and an empty one both
        // count as EMPTY.
        if (data == null || data.isEmpty()) {
            setPageState(State.EMPTY);
        } else {
            setPageState(State.LOADED);
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<T>> loader) {
        adapter.reset();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //nop
    }

    protected abstract ListAdapter<T> createAdapter();

    @Override
    protected abstract int getDialogLayout();

    /**
     * Subclasses may return another layout, but it needs the four sad_path ids looked up in
     * onCreateView.
     */
    protected int getSadPathLayout() {
        return R.layout.includable_sad_path;
    }

    protected void setPageState(State newState) {
        // A LOADING request is ignored while LOADED, so a reload keeps the shown list instead of
        // swapping it for the spinner. For example, from LOADED setPageState(LOADING) changes
        // nothing, but from EMPTY it hides the sad path and shows the progress bar; currentState
        // starts null, so the first call always applies.
        if (newState != State.LOADING || currentState != State.LOADED) {
            currentState = newState;
            contentView.setVisibility(currentState == State.LOADED ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(currentState == State.LOADING ? View.VISIBLE : View.GONE);
            if (currentState == State.EMPTY || currentState == State.FAILED) {
                sadPathView.setVisibility(View.VISIBLE);
            } else {
                sadPathView.setVisibility(View.GONE);
            }
        }
    }
}
