/*
 * Shows a list of strings and forwards taps with the position each row was bound at. A caller can
 * gray one row with highlightPosition. onBindViewHolder records every bound holder in holders
 * under its position, and highlightPosition walks that map to paint the chosen row gray and all
 * others white.
 */
package com.tordabex.home.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    private Map<Integer, TextViewHolder> holders;
    private List<String> texts;
    private TextItemClickListener clickListener;

    public TextListAdapter(List<String> texts) {
        this.texts = texts;
        this.holders = new HashMap<>();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bz, viewGroup, false);
        return new TextViewHolder(view);
    }

    public void setOnItemClickListener(TextItemClickListener itemClickListener) {

        this.clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int i) {
        String text = texts.get(i);
        holder.textView.setText(text);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(view -> handleClick(i, view));
        }
        // Since the view type is the position, a holder is only ever bound at one position, so
        // each key keeps pointing at the same row.
        holders.put(i, holder);
    }

    private void handleClick(int i, View view) {

        clickListener.onItemClick(view, i);
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    /**
     * Only rows bound so far are painted, and binding never resets the color, so a row keeps its
     * gray or white when rebound. A position with no stored row leaves every stored row white.
     */
    public void highlightPosition(int position){
        Iterator<Map.Entry<Integer, TextViewHolder>> iterator = holders.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer, TextViewHolder> entry = iterator.next();
            TextViewHolder h = entry.getValue();
            int i = entry.getKey();
            if (i == position){
                h.itemView.setBackgroundColor(Color.GRAY);
            } else {
                h.itemView.setBackgroundColor(Color.WHITE);
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bk);
        }
    }

    public interface TextItemClickListener {
        void onItemClick(View view, int position);
    }
}
