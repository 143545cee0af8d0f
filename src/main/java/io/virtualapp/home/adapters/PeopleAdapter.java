/*
 * Overrides getView because ArrayAdapter's own view expects the row layout to be a single
 * TextView, whereas these rows find people_name inside the given layout.
 */
package io.virtualapp.home.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.bean.InvitePeople;

import java.util.List;

/**
 * The users who used my invite code, one row of the given layout each, showing the user's name.
 */
public class PeopleAdapter extends ArrayAdapter<InvitePeople> {

    private final int layout;

    public PeopleAdapter(Context context, int layout, List<InvitePeople> list) {
        super(context, layout, list);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, and only the name text is rewritten, so every row of
        // the layout needs a people_name view.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.people_name)).setText(getItem(position).getNm());
        return view;
    }
}
