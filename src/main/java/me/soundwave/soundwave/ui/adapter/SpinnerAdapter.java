package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.RoboGuice;

/**
 * Spinner adapter for a list of strings, shown in the app's normal font. Each item's text view
 * carries the id given to the constructor.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    @Inject
    private FontHelper fontHelper;
    private final int textViewResourceId;

    public SpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.textViewResourceId = textViewResourceId;
        RoboGuice.getInjector(context).injectMembers(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setFont(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setFont(super.getDropDownView(position, convertView, parent));
    }

    private View setFont(View view) {
        TextView textView = (TextView) view;
        textView.setId(textViewResourceId);
        textView.setTypeface(fontHelper.getNormalFont());
        return textView;
    }
}
