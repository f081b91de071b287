/*
 * Comment whose raw body is turned into a styled Editable: hashtags get HashTagSpans, and
 * 24-character hex ids between pipe characters are swapped for the user's abbreviated name with a
 * UserSpan. generateEditable must run, with users keyed by id, before getEditable returns styled
 * text. Only the body is parcelled, so an unparcelled comment needs generateEditable again.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.ixnonex.soundwave.old.ui.widget.HashTagSpan;
import com.ixnonex.soundwave.old.ui.widget.UserSpan;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Comment implements Parcelable
{
    private String body;

    private transient Editable editable;

    /**
     * A hashtag is '#' plus letters, digits or underscores, placed after whitespace or at the
     * start of the text; in "new #mix_2 now" the span covers "#mix_2", while "a#b" is skipped.
     */
    private static final Pattern hashTagPattern = Pattern.compile("(\\s|^)(\\#[\\p{L}\\p{N}_]+)");

    private static final Pattern userPattern = Pattern.compile("\\|([A-Fa-f0-9]{24})\\|");

    public void generateEditable(final Map<String, User> users)
    {
        editable = new SpannableStringBuilder(body);
        // Hashtags are marked first, so a user name inserted later never gets a hashtag span; the
        // builder shifts existing spans when a marker is replaced.
        matchHashTags();
        matchUsers(users);
    }

    public void matchHashTags()
    {
        Matcher matcher = hashTagPattern.matcher(editable);
        while (matcher.find())
        {
            String hashtag = matcher.group(2);
            editable.setSpan(new HashTagSpan(hashtag), matcher.start(2), matcher.end(2), 0);
        }
    }

    public void matchUsers(final Map<String, User> users)
    {
        Matcher matcher = userPattern.matcher(editable);
        while (matcher.find())
        {
            String id = matcher.group(1);
            User user = users.get(id);
            if (user != null)
            {
                String userName = user.getFullNameAbbreviated();
                int length = StringUtils.isBlank(userName) ? 0 : userName.length();
                editable.replace(matcher.start(), matcher.end(), user.getFullNameAbbreviated());
                editable.setSpan(new UserSpan(user), matcher.start(), matcher.start() + length, 0);
                // A replacement changes the text length; for example, a 26-character marker
                // becoming a 6-character name moves later offsets by 20, so the matcher restarts
                // on the edited text. Markers of unknown users stay in place and are skipped
                // again.
                matcher.reset(editable);
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(body);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>()
    {
        public Comment createFromParcel(Parcel source)
        {
            Comment group = new Comment();
            group.setBody(source.readString());
            return group;
        }

        public Comment[] newArray(int size)
        {
            return null;
        }
    };

    public Editable getEditable()
    {
        // Without generateEditable, this builds a fresh unstyled copy on each call.
        return editable != null ? editable : new SpannableStringBuilder(body);
    }

    public String getBody()
    {
        return body;
    }

    public void setEditable(Editable editable)
    {
        this.editable = editable;
    }

    public void setBody(String body)
    {
        this.body = body;
    }
}
