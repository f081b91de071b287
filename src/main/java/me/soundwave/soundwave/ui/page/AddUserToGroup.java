/*
 * Page for choosing groups to add a user to. It lists the current user's groups as selectable
 * cards in a multiple-choice list. On click it collects the checked groups' ids into an IdList,
 * sends them with the "userId" from the arguments, and pops itself off the back stack.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.IdList;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.model.card.GroupSelect;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.APICardList;
import me.soundwave.soundwave.ui.viewholder.GroupSelectCardViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

public class AddUserToGroup extends APICardList implements View.OnClickListener, Page
{
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Multiple choice makes the list track a checked state for each position, which onClick
		// reads back.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	protected CardAdapter<? extends Card> createAdapter()
	{
		return new CardAdapter(getActivity(), R.layout.groups_row,
				R.id.groups_name, GroupSelect.class, GroupSelectCardViewHolder.class);
	}

    protected void sendAPIRequest()
    {
        // Fetches the current user's groups from offset 0 as GroupSelect cards. The user being
        // added is read separately from the arguments in onClick.
        apiClientBuilder.configure(getActivity(), this, GroupSelect.class)
                .getUserGroups(getCurrentUserId(), 0);
    }

	public void onClick(View v)
	{
		SparseBooleanArray checked = getListView().getCheckedItemPositions();
		List<String> groupIds = new ArrayList<String>();
		ListAdapter adapter = getListAdapter();
		// The sparse array can hold positions whose value is false, such as items checked and then
		// unchecked. Each entry's value is therefore tested before its group id is taken.
		for (int i = 0; i < checked.size(); i++)
		{
			int position = checked.keyAt(i);
            if(checked.get(position))
            {
                groupIds.add(((Group) adapter.getItem(position)).getId());
            }
		}

        IdList idList = new IdList();
        idList.setGroupIds(groupIds);

        MessageDispatcher.logDebugMessage("IdList: "+idList.getGroupIds());
        // The arguments must contain "userId", which names the user added to the collected groups.
        apiClientBuilder.configure(getActivity()).addUserToGroups(getArguments().getString("userId"), idList);
		// The page is popped as soon as the request call returns.
		getFragmentManager().popBackStack();
	}

	public int getMenuId()
    {
        return R.id.blank_menu;
    }

    public String getPageTitle()
    {
        return getString(R.string.title_groups);
    }

    public String getPageSubtitle()
    {
        return null;
    }

	/**
	 * Copies the list's checked state for this row into the GroupSelect item and into the row's
	 * child views, so the card's look follows the choice. The row view must be a ViewGroup for the
	 * cast.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
        GroupSelect item = (GroupSelect)l.getItemAtPosition(position);
        ViewGroup viewGroup = (ViewGroup)v;
        boolean checked = l.isItemChecked(position);
        item.setSelected(checked);
        viewGroup.dispatchSetSelected(checked);
	}
}
