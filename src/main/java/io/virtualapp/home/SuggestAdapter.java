/*
 * Binds a list of plain strings to search_suggest_item rows, putting each string into the row's
 * tv_title view.
 */
package io.virtualapp.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.base.BaseRecyclerAdapter;

public class SuggestAdapter extends BaseRecyclerAdapter<String, SuggestAdapter.VH> {
    @Override
    protected int getLayout(int viewType) {
        return R.layout.search_suggest_item;
    }

    @Override
    protected VH getHolder(View view, int viewType) {
        return new VH(view);
    }


    @Override
    protected void setData(String data, VH holder, int position) {
        holder.title.setText(data);
    }

    /**
     * Holds the title view so binding does not repeat the view lookup for each row.
     */
    static class VH extends RecyclerView.ViewHolder {
        public TextView title;

        public VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
