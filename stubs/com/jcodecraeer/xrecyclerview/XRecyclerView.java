// Stand-in for the XRecyclerView library (not available): a RecyclerView with a header row at position 0 and load-more near the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Shows the adapter's rows after a header row at position 0 (the refresh header, collapsed: the
 * stand-in has no pull refresh). When a scroll down brings one of the last rows into view, the listener's b()
 * loads more; the list asks again only after b() (load-more done). a() lets go of the listener.
 */
public class XRecyclerView extends RecyclerView {

    /** Refresh (a) and load-more (b). */
    public interface b_2 {
        void a();

        void b();
    }

    /** The header row: collapsed while no refresh runs (the stand-in runs none). */
    public static class RefreshHeader extends LinearLayout {

        public RefreshHeader(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        /** Whether an open header shows the last refresh time: it never opens here. */
        public void setRefreshTimeVisible(boolean visible) {
        }
    }

    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final RefreshHeader refreshHeader;
    private b_2 loadingListener;
    private int limitNumberToCallLoadMore = 1;
    private boolean loadingMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
    }

    /** Pulling down to refresh: the stand-in has none. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** Load-more starts once a row this close to the end is in view. */
    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    /** The look of the refresh and load-more spinners: the stand-in draws none. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public RefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public void setLoadingListener(b_2 listener) {
        loadingListener = listener;
    }

    /** Load-more is done: the list may ask for more again. */
    public void b() {
        loadingMore = false;
    }

    /** The list is going away: no more loading. */
    public void a() {
        loadingListener = null;
        loadingMore = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy <= 0 || loadingListener == null || loadingMore || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisible >= getAdapter().getItemCount() - limitNumberToCallLoadMore) {
            loadingMore = true;
            loadingListener.b();
        }
    }

    /** The header row, then the given adapter's rows; its changes show at once. */
    @SuppressWarnings("unchecked")
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter rows;

        HeaderAdapter(Adapter rows) {
            this.rows = rows;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the header row is added in this stub; XRecyclerView also adds a load-more
            // footer row after the data rows.
            return rows.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_TYPE : rows.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != HEADER_TYPE) {
                return rows.onCreateViewHolder(parent, viewType);
            }
            if (refreshHeader.getParent() != null) {
                ((ViewGroup) refreshHeader.getParent()).removeView(refreshHeader);
            }
            return new ViewHolder(refreshHeader) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0) {
                rows.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
