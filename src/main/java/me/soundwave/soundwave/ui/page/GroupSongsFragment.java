/*
 * Lists the songs shared to a group as cards, loaded page by page through GroupSongsLoader with
 * the list's scroll listener. When the list is empty, its button opens song search under request
 * code 2. A song returned from that search is shared to the group taken from the fragment's
 * arguments, under the logged-in user's id. A local GROUP_SONG_SHARED broadcast puts the shared
 * song at the top of the list without a reload. Request failures are shown as a tappable error
 * snippet, but only while the list is empty.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.GoToSongFromGroupSongsListener;
import com.ixnonex.soundwave.old.listener.GoToSongSearchPageListener;
import me.soundwave.soundwave.loader.GroupSongsLoader;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.GroupSongWrapper;
import me.soundwave.soundwave.model.GroupWrapper;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.GroupSongViewHolder;
import com.ixnonex.soundwave.util.Keyboard;
import me.soundwave.soundwave.util.ShareSongHelper;

import roboguice.inject.InjectView;

public class GroupSongsFragment extends PagingArrayCardList<GroupSongWrapper> implements View.OnClickListener {

    @Inject
    private ShareSongHelper shareSongHelper;

    @Inject
    private LoginManager loginManager;

    @Inject
    private GoToSongFromGroupSongsListener goToSongPageListener;

    @Inject
    private GoToSongSearchPageListener goToSongSearchListener;

    @InjectView(R.id.snippet_network_error)
    private View networkErrorMessage;

    @InjectView(R.id.error_message_title)
    private TextView errorMessageTitle;

    @InjectView(R.id.error_message_text)
    private TextView errorMessageText;

    @InjectView(R.id.empty_text)
    private TextView emptyTextView;

    @InjectView(R.id.empty_subtitle)
    private TextView emptySubtitleTextView;

    @InjectView(R.id.empty_image)
    private ImageView emptyImageView;

    @InjectView(R.id.empty_action_button)
    private Button emptyViewActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_hangout_profile_hangout_songs, container, false);
    }

    @Override
    public void configureUI() {
        super.configureUI();
        // Tapping a card goes through the injected listener to that song's page.
        listView.setOnItemClickListener(goToSongPageListener);
        networkErrorMessage.setOnClickListener(this);
        // The keyboard is hidden both here and in onResume, so returning to this tab never leaves
        // it open.
        Keyboard.hide(getActivity());
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.empty_no_songs);
        emptyTextView.setText(R.string.no_songs_to_display);
        emptySubtitleTextView.setText(R.string.find_songs_subtitle);
        emptyViewActionButton.setText(R.string.find_songs);

        // Request code 2 must equal the case handled in onActivityResult, and the target makes the
        // search result come back to this fragment rather than the activity.
        goToSongSearchListener.setRequestCode(2);
        goToSongSearchListener.setTarget(this);
        emptyViewActionButton.setOnClickListener(goToSongSearchListener);
        emptyViewActionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Keyboard.hide(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The group is read from the arguments, which GroupPage fills with its own
                    // bundle, and not from any loaded data.
                    GroupWrapper groupWrapper = (GroupWrapper) getArguments().getParcelable("groupWrapper");
                    // data is only dereferenced when the result is RESULT_OK; a cancelled search
                    // falls through to the break with nothing shared.
                    Song sharedSong = (Song) data.getParcelableExtra("song");
                    shareSongHelper.shareSongToGroup(groupWrapper.getHangout(), sharedSong, loginManager.getUserId());
                }
                break;
        }
    }

    @Override
    protected CardAdapter<GroupSongWrapper> createAdapter() {
        // Each GroupSongWrapper is bound to a card_group_song card through GroupSongViewHolder.
        return new CardAdapter<GroupSongWrapper>(getActivity(), R.layout.card_group_song, R.id.crd_group_song, GroupSongWrapper.class, GroupSongViewHolder.class);
    }

    @Override
    protected Loader<List<GroupSongWrapper>> createLoader(int id, Bundle args) {
        return new GroupSongsLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[] {
                "me.soundwave.soundwave.GROUP_SONG_SHARED",
        };
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        if ("me.soundwave.soundwave.GROUP_SONG_SHARED".equals(action)) {
            ArrayAdapter<GroupSongWrapper> adapter = getAdapter();
            // Position 0 puts the newest share at the top; the wrapper is inserted without
            // checking whether it is already in the list.
            adapter.insert((GroupSongWrapper) intent.getParcelableExtra("songWrapper"), 0);
            adapter.notifyDataSetChanged();
            setListState(1);
        }
    }

    @Override
    protected void handleRequestFailure(Intent intent) {
        // If cards are already showing, a failed request leaves them untouched and shows no error.
        if (adapter.getCount() == 0) {
            setListState(3);
            // An int "title" extra means the title and text are string resource ids; otherwise
            // string extras are used; with neither, only list state 3 is set and the snippet stays
            // hidden.
            if (intent.getIntExtra("title", -1) != -1) {
                networkErrorMessage.setVisibility(View.VISIBLE);
                errorMessageTitle.setText(intent.getIntExtra("title", -1));
                errorMessageText.setText(intent.getIntExtra("text", -1));
            } else if (intent.getStringExtra("title") != null) {
                networkErrorMessage.setVisibility(View.VISIBLE);
                errorMessageTitle.setText(intent.getStringExtra("title"));
                errorMessageText.setText(intent.getStringExtra("text"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any tap on the snippet only hides it; no request is retried here.
        networkErrorMessage.setVisibility(View.GONE);
    }
}
