/*
 * Lets the user pick one phone number of a contact, or one email if the contact has no phones, and
 * reports the choice as an ExternalUser to a resolver. The caller must hand over the contact with
 * setUser and the callback with setContactUserResolver before the view is built. onViewCreated
 * dismisses at once if no contact was set. The list shown and the array onItemClick indexes are
 * chosen by the same rule, so a row position maps directly to an entry.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.ContactUser;
import me.soundwave.soundwave.model.ExternalUser;
import me.soundwave.soundwave.ui.adapter.GroupMembersAdapter.ContactUserResolver;
import com.ixnonex.soundwave.old.util.Image;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class GroupContactPickerDialog extends RoboDialogFragment implements AdapterView.OnItemClickListener {

	private ImageLoader imageLoader;
	
	@InjectView(android.R.id.list)
	private ListView listView;
	
	@InjectView(R.id.item_user_name)
	private TextView userNameTextView;
	
	@InjectView(R.id.item_user_image)
	private ImageView userImageView;
	
	private ContactUser user;
	
	private ContactUserResolver contactUserResolver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Theme_Soundwave_ChromeDialog);
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_group_contact_picker, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (user == null) {
			dismiss();
			return;
		}
		//setup adapter
		userNameTextView.setText(user.getFullName());
		String[] phoneList = user.getPhoneList();
		String[] emailList = user.getEmailList();
		// Phones take priority: a contact with two phones and three emails lists only the two
		// phones, and emails appear only when the phone array is empty.
		List<String> listToShow = phoneList.length > 0 ? Arrays.asList(phoneList) : Arrays.asList(emailList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, listToShow);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		//setup image
		imageLoader.displayImage(user.getImage(), userImageView, Image.getUserImageOptions(getActivity()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//notify the adapter to show the selected value
		ExternalUser newUser = new ExternalUser(); 
		newUser.setName(user.getFullName());
		String[] phoneList = user.getPhoneList();
		String[] emailList = user.getEmailList();
		if (phoneList.length > 0) {
			// With phones present, the tapped row indexes phoneList just as the list was built;
			// for example, position 1 of phones {"a", "b"} yields "b".
			newUser.setPhoneNumber(phoneList[position]);
		} else {
			newUser.setEmail(emailList[position]);
		}
		if (emailList.length > 0) {
			// Every email, including one just picked as the main email, is also passed on as a
			// secondary email.
			newUser.setSecondaryEmails(Arrays.asList(emailList));
		}
		// Reports the result under the contact's id, then closes the picker.
		contactUserResolver.onUserResolved(user.getId(), newUser);
		dismiss();
	}

	public void setUser(ContactUser user) {
		this.user = user;
	}

	public void setContactUserResolver(ContactUserResolver contactUserResolver) {
		this.contactUserResolver = contactUserResolver;
	}
	
}
