/*
 * Shows search suggestions as a vertical list and forwards a tapped suggestion to the hosting
 * LocationSelectActivity. The host pushes new suggestions through replaceBeans; the adapter exists
 * from construction, so items can be replaced before the view is built, while the list is wired to
 * the adapter only once the activity is created.
 */
package io.virtualapp.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.virtualapp.R;
import io.virtualapp.base.BaseFragment;
import io.virtualapp.base.BaseRecyclerAdapter;
import io.virtualapp.home.adapters.decorations.ItemOffsetDecoration;

import java.util.List;

public class SuggestPopupFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private SuggestAdapter mSuggestAdapter = new SuggestAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout's root must be a RecyclerView, since it is cast directly and
        // returned as the whole fragment view.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.recyclerview, container, false);
        return mRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSuggestAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String data) {
                if (!TextUtils.isEmpty(data)) {
                    // Assumes the host is a LocationSelectActivity; any other host makes this cast
                    // throw ClassCastException. Empty suggestions are ignored.
                    LocationSelectActivity myActivity = (LocationSelectActivity) getActivity();
                    myActivity.selectSearch(data);
                }
            }

            @Override
            public void onItemLongClick(View view, String data) {

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.list_divider));
        mRecyclerView.setAdapter(mSuggestAdapter);
    }

    /**
     * Replaces all shown items and jumps back to the first row so new results start at the top;
     * before the view exists only the adapter data changes.
     */
    public void replaceBeans(List<String> items) {
        mSuggestAdapter.replaceBeans(items);
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
