/*
 * Shows a list of IBasicCPUData ad items in a RecyclerView, one row per item. onCreateViewHolder
 * inflates a row and stores a new AQuery in the shared query field. onBindViewHolder then empties
 * the row, builds a fresh FeedAdView, binds the item and that AQuery to it, adds it to the row and
 * calls the item's onImpression with the row. Row clicks go to an optional AdItemClickListener
 * with the holder's adapter position.
 */
package com.tordabex.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.tordabex.home.View.FeedAdView;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.location.jiaotu.R;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {
    /**
     * Shared by every bind and holds the AQuery from the latest create, which RecyclerView runs
     * for a holder before binding it.
     */
    AQuery query;
    private Context context;
    private List<IBasicCPUData> data;
    private AdItemClickListener clickListener;
    private View container;


    public AdAdapter(Context context, List<IBasicCPUData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // container is replaced on every create, so it refers to the newest inflated row.
        // onBindViewHolder fills the holder passed in, not this field.
        container = LayoutInflater.from(context).inflate(R.layout.e2, viewGroup, false);
        query = new AQuery(context);
        return new AdViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int i) {
        View container = holder.itemView;
        ((ViewGroup) container).removeAllViews();

        final IBasicCPUData adData = data.get(i);
        if (container != null) {

            final FeedAdView adView = new FeedAdView(context);
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.bindData(adData,query);

            ((ViewGroup) container).addView(adView);
            // Called on every bind, so a row that is bound again calls onImpression again.
            adData.onImpression(container);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class AdViewHolder extends RecyclerView.ViewHolder {


        AdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row's
                        // item has left the adapter, so a listener can receive -1.
                        clickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

        }
    }

    public void setOnItemClickListener(AdItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface AdItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Each position is its own view type, so RecyclerView reuses a row only at the same position
     * and inflates a new one for every other position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
}
