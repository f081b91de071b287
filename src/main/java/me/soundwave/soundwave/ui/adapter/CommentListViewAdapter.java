/*
 * Binds each CommentItem in the adapter's list to a comment row that shows a name, a date, the
 * comment text and an image. Row views are recycled through a ViewHolder kept in each view's tag.
 * getView inflates list_row_comment only when the list offers no view to reuse, and looks up the
 * four child views once per inflation. On every call it reapplies the bold font from the
 * RoboGuice-injected FontHelper and copies in the item's fields.
 */
package me.soundwave.soundwave.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.CommentItem;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.RoboGuice;

/**
 * Adapter for ListView of comments
 */
public class CommentListViewAdapter extends ArrayAdapter<CommentItem> {

    /**
     * Kept so getView can reach the layout inflater system service.
     */
    private Activity activity;

    public CommentListViewAdapter(Activity activity, int resourceId, List<CommentItem> items) {
        super(activity, resourceId, items);
        this.activity = activity;
    }

    /* private view holder class */
    private static class ViewHolder {
        private ImageView imageView;
        private TextView txtName;
        private TextView txtDate;
        private TextView txtComment;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        CommentItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // A null convertView means there is no row to recycle. Reuse relies on the tag holding a
        // ViewHolder, which is true for rows this method inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_row_comment, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.friend_name);
            holder.txtDate = (TextView) convertView.findViewById(R.id.date);
            holder.txtComment = (TextView) convertView.findViewById(R.id.comment);
            holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Fonts and text are set on every call, not only on inflation, so a recycled row never
        // keeps the values of its previous item.
        FontHelper font = RoboGuice.getInjector(convertView.getContext()).getInstance(FontHelper.class);
        holder.txtName.setTypeface(font.getBoldFont());
        holder.txtDate.setTypeface(font.getBoldFont());
        holder.txtComment.setTypeface(font.getBoldFont());

        holder.txtName.setText(rowItem.getName());
        holder.txtDate.setText(rowItem.getDate());
        holder.txtComment.setText(rowItem.getComment());
        holder.imageView.setImageResource(rowItem.getImageId());

        return convertView;
    }
}
