/*
 * Holds a comment's raw body and builds a styled Editable from it. Hashtags get HashTagSpans, and
 * pipe-wrapped user ids are replaced by the user's abbreviated name under a UserSpan. Only the
 * body crosses a Parcel; the editable is transient. generateEditable must run before matchHashTags
 * or matchUsers, because both read the editable field.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.soundwave.soundwave.ui.widget.HashTagSpan;
import me.soundwave.soundwave.ui.widget.UserSpan;

import org.apache.commons.lang3.StringUtils;

public class Comment implements Parcelable {
    /**
     * Group 1 is the preceding whitespace or line start and group 2 is the tag, so in "a #rock"
     * only "#rock" is spanned, while "a#rock" is not matched.
     */
    private static final Pattern hashTagPattern = Pattern.compile("(\\s|^)(\\#[\\p{L}\\p{N}_]+)");
    /**
     * Captures exactly 24 hex characters between pipes. The pipes are part of the whole match, so
     * they are replaced along with the id.
     */
    private static final Pattern userPattern = Pattern.compile("\\|([A-Fa-f0-9]{24})\\|");

    private String body;
    private transient Editable editable;

    public void generateEditable(Map<String, User> users) {
        editable = new SpannableStringBuilder(body);
        matchHashTags();
        matchUsers(users);
    }

    public void matchHashTags() {
        Matcher matcher = hashTagPattern.matcher(editable);
        while (matcher.find()) {
            editable.setSpan(new HashTagSpan(matcher.group(2)), matcher.start(2), matcher.end(2), 0);
        }
    }

    public void matchUsers(Map<String, User> users) {
        Matcher matcher = userPattern.matcher(editable);
        while (matcher.find()) {
            User match = users.get(matcher.group(1));
            if (match != null) {
                // The length is taken before the replace so that the span covers exactly the
                // inserted name. StringUtils.length gives 0 for a null name.
                final int abbreviatedNameLength = StringUtils.length(match.getFullNameAbbreviated());
                editable.replace(matcher.start(), matcher.end(), match.getFullNameAbbreviated());
                editable.setSpan(new UserSpan(match), matcher.start(), matcher.start() + abbreviatedNameLength, 0);
                // The replace changes the text length, so the matcher rescans from the start.
                // Tokens already replaced no longer contain pipes, and ids with no user in the map
                // are skipped again.
                matcher.reset(editable);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
    }

    public Editable getEditable() {
        // Before generateEditable runs, each call returns a new plain copy of the body with no
        // spans.
        return editable != null ? editable : new SpannableStringBuilder(body);
    }

    public String getBody() {
        return body;
    }

    public void setEditable(Editable editable) {
        this.editable = editable;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();
}
