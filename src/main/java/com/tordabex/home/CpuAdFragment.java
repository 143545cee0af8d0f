/*
 * Shows a scrolling feed of Baidu native CPU content for one channel, requested page by page
 * through NativeCPUManager. newInstance stores the channel id in the arguments, onCreateView
 * builds the manager and requests the first page, and the list's b() listener callback requests
 * the page named by pageIndex. onAdLoaded appends each nonempty result to adItems, refreshes the
 * adapter and advances pageIndex, so an empty or failed result leaves the page number unchanged
 * and the next request repeats it. Clicks and download status changes are routed back to the
 * matching IBasicCPUData entries.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.home.adapter.AdAdapter;
import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CpuAdFragment extends Fragment implements NativeCPUManager.CPUAdListener {

    private View rootView;
    private AdAdapter adapter;
    private List<IBasicCPUData> adItems = new ArrayList<>();
    private NativeCPUManager cpuManager;
    /**
     * Page number for the next loadAd call; it rises by one per nonempty page, so after pages 1
     * and 2 have loaded it holds 3.
     */
    private int pageIndex = 1;
    private XRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Fragment的实例化方法
     */
    public static CpuAdFragment newInstance(String channelId) {
        CpuAdFragment fragment = new CpuAdFragment();
        Bundle args = new Bundle();
        // The channel id is kept under the "title" key; onCreateView and the b() callback read it
        // back from there.
        args.putString("title", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aq, container, false);
        recyclerView = rootView.findViewById(R.id.p4);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Without arguments cpuManager stays null and no first page is requested.
        if (getArguments() != null) {
            cpuManager = new NativeCPUManager(getContext(), "YOUR_BAIDU_APP_ID", CpuAdFragment.this);
            loadAds(pageIndex, getArguments().getString("title", "hello"));
        }
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLimitNumberToCallLoadMore(2);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(4);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        adapter = new AdAdapter(getActivity(), adItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdAdapter.AdItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is shifted down by one before indexing adItems, so position
                // 1 opens adItems[0].
                adItems.get(position - 1).handleClick(view);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.b_2() {
            public void a() {

            }

            public void b() {

                // Requests pageIndex again; it only changes in onAdLoaded, so a b() callback that
                // arrives before the previous page returns asks for the same page.
                loadAds(pageIndex, getArguments().getString("title", "hello"));
            }
        });
        return rootView;
    }

    /**
     * Builds a fresh request on each call and asks for page pn with 19 items per page and a 5000
     * ms timeout; id must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException before any request is sent.
     */
    public void loadAds(int pn, String id) {
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        //设置下载类广告弹框提示
        int policy = 1;
        builder.setDownloadAppConfirmPolicy(policy);
        CPUAdRequest request = builder.build();
        cpuManager.setRequestParameter(request);
        cpuManager.setRequestTimeoutMillis(5000);
        cpuManager.setPageSize(19);
        cpuManager.loadAd(pn, Integer.parseInt(id), true);
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> adList) {

        if (adList != null && adList.size() > 0) {

            // New entries go after the existing ones, so items from earlier pages keep their
            // positions.
            adItems.addAll(adList);
            // recyclerView is null once onDestroy has run; the data is then still stored and
            // pageIndex still advances, but no view is touched.
            if (recyclerView != null) {
                adapter.notifyDataSetChanged();
                recyclerView.b();
            }
            pageIndex++;
        } else if (recyclerView != null) {
            recyclerView.b();
        }
    }

    @Override
    public void onAdError(String reason, int code) {
        // Ends the load-more, so a later scroll asks for the page again.
        if (recyclerView != null) {
            recyclerView.b();
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onContentImpression() {

    }

    @Override
    public void onContentClick() {

    }

    @Override
    public void onAdStatusChanged(String packageName) {
        // An empty or null package name is ignored; otherwise every download-type entry whose
        // package matches is redrawn, so two entries for the same app both refresh.
        if (!TextUtils.isEmpty(packageName) && adItems != null) {
            int len = adItems.size();
            for (int j = 0; j < len; j++) {
                IBasicCPUData nativeResponse = adItems.get(j);
                if (nativeResponse != null && nativeResponse.isDownloadApp()
                        && packageName.equals(nativeResponse.getAppPackageName())) {
                    // Uses the list index j directly as the adapter position.
                    adapter.notifyItemChanged(j);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.a();
            // Clearing the field makes the null checks in the ad callbacks skip all view work
            // after destruction.
            recyclerView = null;
        }
    }
}
