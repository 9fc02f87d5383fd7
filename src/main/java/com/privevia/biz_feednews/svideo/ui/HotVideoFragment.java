/*
 * Shows the hot-video feed in a grid and opens the full-screen browser on tap. The view is
 * inflated once and cached. Each time it is attached, a random starting page is fetched;
 * pull-to-refresh picks another random page, and reaching the bottom fetches the page after the
 * last one loaded. The loading flag, pageIndex and mList are shared by these paths and changed in
 * fetchData and its callback.
 */
package com.privevia.biz_feednews.svideo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevia.biz_feednews.R;
import com.privevia.biz_feednews.svideo.api.HotVideoApi;
import com.privevia.biz_feednews.svideo.api.HotVideoDO;
import com.privevia.biz_feednews.svideo.ui.adapter.HotVideoRecyclerAdapter;
import com.privevia.biz_feednews.svideo.ui.views.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotVideoFragment extends Fragment {


    private HotVideoRecyclerAdapter mHotVideoRecyclerAdapter;
    private RefreshRecyclerView layout_refresh_recyclerview;
    /**
     * Page of the last successful fetch; fetchData changes it only on success, so a failed request
     * leaves it as it was.
     */
    private int pageIndex = 1;
    private boolean loading;
    private List<HotVideoDO> mList = new ArrayList<>();
    private View fragmentView;
    int mSpanCount = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so initView and its listeners are set up only once
        // per fragment instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_hot_video, container, false);
            initView();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, even when the cached view is reused, so each visit
        // fetches a fresh random page in place of the old list.
        resetRandomPageIndex();
        mList.clear();
        fetchData(pageIndex);
    }

    void resetRandomPageIndex() {
        // nextInt(20) yields 0 to 19, and 0 is mapped to 1. Pages therefore run from 1 to 19, and
        // page 1 comes up twice as often as any other.
        pageIndex = new Random().nextInt(20);
        if (pageIndex == 0) {
            pageIndex = 1;
        }
    }

    /**
     * Takes effect only if called before initView runs, since the grid layout is built once there.
     */
    public void setmSpanCount(int mSpanCount) {
        this.mSpanCount = mSpanCount;
    }

    private void initView() {
        layout_refresh_recyclerview = (RefreshRecyclerView) fragmentView.findViewById(R.id.layout_refresh_recyclerview);
        mHotVideoRecyclerAdapter = new HotVideoRecyclerAdapter(getContext());
        mHotVideoRecyclerAdapter.setItemClickListener(new HotVideoRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int positon, HotVideoDO item) {
                // Passes the whole current list with the tapped item, so the browser can page
                // through every loaded video starting at that one.
                VideosPageBrowseActivity.start(HotVideoFragment.this.getContext(), mList, item);
            }
        });
        layout_refresh_recyclerview.setGridLayoutManager(mSpanCount);
        layout_refresh_recyclerview.setAdapter(mHotVideoRecyclerAdapter);
        layout_refresh_recyclerview.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, and a refresh while a page is loading is ignored.
                layout_refresh_recyclerview.setRefreshing(false);
                if (loading) {
                    return;
                }
                resetRandomPageIndex();
                mList.clear();
                fetchData(pageIndex);
            }

            @Override
            public void onBottomRefresh() {
                layout_refresh_recyclerview.setRefreshing(false);
                // This fires on every scroll event at the bottom, so it waits for the page being
                // loaded. The page index advances when the next page arrives, so a failed page is
                // asked for again.
                if (!loading) {
                    fetchData(pageIndex + 1);
                }
            }
        });
    }


    private void fetchData(final int page) {
        // Set before the request so the refresh and bottom listeners skip new fetches until this
        // one succeeds or fails.
        loading = true;
        new HotVideoApi().getVideoList(page, new HotVideoApi.Callback() {
            @Override
            public void onSuccess(List<HotVideoDO> list) {
                loading = false;
                pageIndex = page;
                onRefreshListData(list);
            }

            @Override
            public void onFail() {
                loading = false;
            }
        });
    }


    private void onRefreshListData(List<HotVideoDO> list) {
        // Page 1 replaces the list with the received one; any other page is appended. Example: a
        // refresh on random page 7 clears mList, page 7 is appended to the empty list, and a
        // bottom scroll then appends page 8.
        if (pageIndex == 1) {
            mList.clear();
            mList = list;
        } else {
            mList.addAll(list);
        }
        mHotVideoRecyclerAdapter.setDataList(mList);
    }

}
