/*
 * Builds the body of a group-creation request, made of a topic, a description, ids of invited
 * internal users and a list of external invitees. The two factories fill it either from a map of
 * invitees or from one user. markAndExtractPhoneNumbers can then collect phone numbers from the
 * external invitees, flagging each one it takes as texted.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.model.ExternalUser;
import com.ixnonex.soundwave.old.model.User;

import org.apache.commons.lang3.StringUtils;

/**
 * Object outlining the request body when creating a group.
 */
public class GroupCreateTransport {

    private String topic;
    private String description;
    /**
     * Both lists start empty so the add methods work without setup, and the setters can replace
     * them.
     */
    private List<String> invites = new ArrayList<>();
    private List<ExternalUser> externalInvites = new ArrayList<>();

    public static GroupCreateTransport createFromUsers(Map<String, ExternalUser> invites,
                                                       String topic,
                                                       String description) {
        GroupCreateTransport transport = new GroupCreateTransport();
        transport.setTopic(topic);
        transport.setDescription(description);
        // keys without an external user are ids of internal users
        for (String userId : invites.keySet()) {
            // Invitees follow the map's key iteration order. For example, {"a": null, "b": ext}
            // adds "a" to invites and ext to the external invites.
            ExternalUser user = invites.get(userId);
            if (user == null) {
                transport.addInternalInvite(userId);
            } else {
                transport.addExternalInvite(user);
            }
        }
        return transport;
    }

    public static GroupCreateTransport createFromSingleUser(User user, String topicName,
                                                            String description) {
        GroupCreateTransport transport = new GroupCreateTransport();
        transport.setTopic(topicName);
        transport.setDescription(description);
        transport.addInternalInvite(user.getId());
        return transport;
    }

    public ArrayList<String> markAndExtractPhoneNumbers() {
        // Returns null rather than an empty list when the external list was set to null.
        if (externalInvites == null) return null;
        ArrayList<String> phoneNumbers = new ArrayList<>();
        for (ExternalUser invite : externalInvites) {
            // isNotBlank skips null, empty and whitespace-only numbers, so those invitees are
            // neither returned nor marked.
            if (StringUtils.isNotBlank(invite.getPhoneNumber())) {
                phoneNumbers.add(invite.getPhoneNumber());
                // Marking happens as a side effect, so a second call returns the same numbers
                // again and leaves the flags true.
                invite.setTextSent(true);
            }
        }
        return phoneNumbers;
    }

    public void addInternalInvite(String id) {
        invites.add(id);
    }

    public void addExternalInvite(ExternalUser user) {
        externalInvites.add(user);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getInvites() {
        return invites;
    }

    public void setInvites(List<String> invites) {
        this.invites = invites;
    }

    public List<ExternalUser> getExternalInvites() {
        return externalInvites;
    }

    public void setExternalInvites(List<ExternalUser> externalInvites) {
        this.externalInvites = externalInvites;
    }
}
