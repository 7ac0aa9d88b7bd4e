/*
 * Builds each row from the given layout resource, putting the DateformateItem's name in the text
 * view. The box is shown checked on the row whose position equals the date-format index saved in
 * CommonPref. That index is read again on every getView, so redrawing the list after the
 * preference changes moves the mark.
 */
package evrevel.leddigiclock.livewp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evrevel.leddigiclock.livewp.R;

import java.util.ArrayList;

/**
 * Lists the date formats; the row of the saved format shows a checked box.
 */
public class DateFormateListViewAdapter extends ArrayAdapter<DateformateItem> {
    private final int resource;
    private final CommonPref commonPref;

    public DateFormateListViewAdapter(Context context, int resource, ArrayList<DateformateItem> items) {
        super(context, resource, items);
        this.resource = resource;
        commonPref = new CommonPref(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Both the text and the box image are set on
        // every call, so a reused row never keeps an old check.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.txtTextStyle)).setText(getItem(position).getName());
        ((ImageView) row.findViewById(R.id.imgCheckbox)).setImageResource(
                position == commonPref.getDateFormatPref() ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox);
        return row;
    }
}
