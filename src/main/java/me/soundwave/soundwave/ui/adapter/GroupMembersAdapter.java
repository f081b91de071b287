/*
 * Lists contacts from a cursor for inviting into a group. The selection is kept in a map from
 * contact id to the ExternalUser to invite, where a null value marks a contact that is not
 * external. Toggling a contact enforces a cap of MAX_GROUP_SIZE minus the members already present.
 * Contacts with several phone numbers, or with no phone and several emails, are handed to a
 * ContactUserResolver instead of being selected directly. bindView labels each row from the
 * contact's kind and, once it is selected, from the chosen phone or email.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.exception.TooManyUsersInvitedException;
import com.ixnonex.soundwave.old.model.ContactUser;
import me.soundwave.soundwave.model.ExternalUser;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.UserSchema;
import com.ixnonex.soundwave.old.ui.viewholder.ContactUserViewHolder;

public class GroupMembersAdapter extends CursorAdapter {

    public static final int MAX_GROUP_SIZE = 200;

    private LayoutInflater inflater;

    /**
     * A key being present means the contact is selected, even when its value is null.
     */
    private Map<String, ExternalUser> selectedUsers;

    private ContactUserResolver contactUserResolver;

    /**
     * Members already in the group; this lowers the number of new selections allowed.
     */
    private int existingUsers;

    private Resources res;

    public GroupMembersAdapter(Context context, ContactUserResolver contactUserResolver) {
        super(context, null, 0);
        this.contactUserResolver = contactUserResolver;
        selectedUsers = new HashMap<String, ExternalUser>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = context.getResources();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.group_contact_card, null);
        v.setTag(new ContactUserViewHolder(v));
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactUser userObj = UserSchema.getContactUserFromCursor(cursor);

        // A non-external contact is labelled as already invited. An external one with any phone
        // number is labelled as invited to the app, and one with no phone as invited by email.
        if (!userObj.isExternal()) {
            userObj.setText(res.getString(R.string.already_invited));
        } else if (userObj.getPhoneList().length > 0) {
            userObj.setText(res.getString(R.string.invite_to_soundwave));
        } else {
            userObj.setText(res.getString(R.string.invite_by_email));
        }

        // A selected external contact's label follows the contact detail actually chosen, which
        // after resolution may differ from the default label above.
        if (selectedUsers.containsKey(userObj.getId())) {
            userObj.setSelected(true);
            ExternalUser user = selectedUsers.get(userObj.getId());
            if (user != null) {
                if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                    userObj.setText(res.getString(R.string.invite_to_soundwave));
                } else {
                    userObj.setText(res.getString(R.string.invite_by_email));
                }
            }
        }

        ContactUserViewHolder viewHolder = (ContactUserViewHolder) view.getTag();
        viewHolder.updateCardView(userObj, -1);
        viewHolder.updateCardListeners(userObj, hashCode(), -1);
    }

    public void addUser(String id, ExternalUser user) {
        selectedUsers.put(id, user);
        notifyDataSetChanged();
    }

    public void toggleSelection(String id, int position) {
        if (selectedUsers.containsKey(id)) {
            selectedUsers.remove(id);
        } else {
            // Example: with 195 existing users, five selections are allowed, and the sixth attempt
            // sees 5 >= 5 and throws with 5. Removing a selection is never limited.
            if (selectedUsers.size() >= (MAX_GROUP_SIZE - existingUsers)) {
                throw new TooManyUsersInvitedException(MAX_GROUP_SIZE - existingUsers);
            }
            // The contact data is read from the cursor row at position, while the map key is the
            // id argument.
            Cursor cursor = (Cursor) getItem(position);
            ContactUser userObj = UserSchema.getContactUserFromCursor(cursor);
            if (!userObj.isExternal()) {
                selectedUsers.put(id, null);
            } else {
                ExternalUser user = new ExternalUser();
                user.setName(userObj.getFullName());
                String[] phones = userObj.getPhoneList();
                String[] emails = userObj.getEmailList();

                // Ambiguous contacts go to the resolver and nothing is stored here; addUser is the
                // method that records a chosen ExternalUser. Example: two phones, or no phone and
                // two emails, are delegated, while no phone and one email selects that email.
                if (phones.length > 1 || (phones.length == 0 && emails.length > 1)) {
                    contactUserResolver.onResolveUser(userObj);
                } else {
                    if (phones.length == 1) {
                        user.setPhoneNumber(phones[0]);
                    } else if (emails.length > 0) {
                        user.setEmail(emails[0]);
                    }

                    // Every email, including one chosen as the primary address, is also kept as a
                    // secondary email.
                    if (emails.length > 0) {
                        user.setSecondaryEmails(Arrays.asList(emails));
                    }
                    selectedUsers.put(id, user);
                }
            }
        }
        // Notifies even when the choice was delegated, so the rows rebind either way.
        notifyDataSetChanged();
    }

    public boolean isUserSelected(String id) {
        return selectedUsers.containsKey(id);
    }

    public Map<String, ExternalUser> getSelectedUsers() {
        return selectedUsers;
    }

    public void setSelectedUsers(Map<String, ExternalUser> selectedUsers) {
        // Replaces the map without notifying, so visible rows keep their labels until the next
        // rebind.
        this.selectedUsers = selectedUsers;
    }

    public int getNumSelectedItems() {
        return selectedUsers.size();
    }

    public void clearAllSelections() {
        // Assigns a new map instead of clearing the old one, so a map obtained earlier from
        // getSelectedUsers keeps its entries.
        selectedUsers = new HashMap<String, ExternalUser>();
        notifyDataSetChanged();
    }

    public void setExistingUsers(int existingUsers) {
        // Affects only later toggleSelection calls; selections already made are left as they are.
        this.existingUsers = existingUsers;
    }

    /**
     * Callback for contacts whose invite detail the adapter cannot choose by itself;
     * toggleSelection calls onResolveUser with the contact.
     */
    public interface ContactUserResolver {

        void onUserResolved(String id, ExternalUser user);

        void onResolveUser(ContactUser user);
    }

}
