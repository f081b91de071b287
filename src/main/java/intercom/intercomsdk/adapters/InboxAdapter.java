package intercom.intercomsdk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import intercom.intercomsdk.R;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.Message;

import java.util.List;

/**
 * One row per conversation: who wrote last, the text of that message and when, in bold while the
 * conversation is unread. The "LoadingCell" placeholder is shown as a spinner.
 */
public class InboxAdapter extends ArrayAdapter<Conversation> {
    private static final int ROW = 0;
    private static final int LOADING = 1;

    private final int resource;
    private final LayoutInflater inflater;

    public InboxAdapter(Context context, int resource, List<Conversation> conversations) {
        super(context, resource, conversations);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return "LoadingCell".equals(getItem(position).getType()) ? LOADING : ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == LOADING) {
            return convertView != null ? convertView : new ProgressBar(getContext());
        }
        View row = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        Conversation conversation = getItem(position);
        Message latest = conversation.getLatest_user_visible_comment();

        TextView name = (TextView) row.findViewById(R.id.name);
        TextView message = (TextView) row.findViewById(R.id.message);
        TextView date = (TextView) row.findViewById(R.id.date);

        name.setText(latest.getAuthor().isAdmin() ? latest.getAuthor().getName()
            : getContext().getString(R.string.intercomsdk_you));
        message.setText(Html.fromHtml(latest.getBody()).toString().trim());
        date.setText(DateUtils.getRelativeTimeSpanString(conversation.getLatest_user_visible_comment_at() * 1000L));

        int style = conversation.getRead() ? Typeface.NORMAL : Typeface.BOLD;
        name.setTypeface(null, style);
        message.setTypeface(null, style);
        return row;
    }
}
