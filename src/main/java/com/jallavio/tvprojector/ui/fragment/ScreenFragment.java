/*
 * Home casting screen: shows which device is selected, opens the device search, web search, video,
 * image and music screens, and lists past casts from a serialized cache so any entry can be cast
 * again. The view is inflated once and cached; onViewCreated and onResume both redraw the history
 * and the device hint, and a banner is loaded on each view creation. A replay goes through
 * RecordAdapter.play, which checks for a connected device before asking DlanManager to play and
 * marking today's casting task.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.advertisement.base.LionAdManager;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.assemble.cache.serializable.SerialCacheList;
import app.util.ToastUtils;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.dlan.DlanManager;
import com.jallavio.tvprojector.ui.ImageActivity;
import com.jallavio.tvprojector.ui.MusicActivity;
import com.jallavio.tvprojector.ui.SearchActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;
import com.jallavio.tvprojector.ui.VideoActivity;
import com.jallavio.tvprojector.ui.dialog.MyDialog;
import com.jallavio.tvprojector.ui.entity.ScreenRecordEntity;
import com.jallavio.tvprojector.utils.TaskUtil;
import com.jallavio.tvprojector.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScreenFragment extends Fragment {

    /**
     * Cached root; onCreateView reuses it, so initView runs once per fragment instance.
     */
    private View fragmentView;

    private TextView tv_device_hint;
    private View iv_search_device;
    private View tv_web_search;
    private View btn_video;
    private View btn_image;
    private View btn_music;
    private RecyclerView recycleview_record;
    private RecordAdapter mRecordAdapter;
    private View tv_clear_history;
    private FrameLayout fl_ad_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_screen, container, false);
            initView();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshRecords();
        // The hint is rewritten only when a device is selected; otherwise it keeps its current
        // text.
        if (DlanManager.getInst().getSelectedDevice() != null) {
            tv_device_hint.setText("已连接 " + DlanManager.getInst().getSelectedDeviceName());
        }
        showAd();
    }

    /**
     * Looks up the container on each call and requests a 600 by 90 banner with a new ad manager.
     */
    private void showAd() {
        fl_ad_layout = fragmentView.findViewById(R.id.fl_ad_layout);
        LionAdManager lionAdManager = new LionAdManager(getActivity());
        lionAdManager.setTtAdPosition("TT_AD_POSITION_ID")
                .setGdtAdPosition("GDT_AD_POSITION_ID")
                .loadBanner(fl_ad_layout, 600, 90);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records and the selected device are read again after returning from another screen.
        refreshRecords();
        if (DlanManager.getInst().getSelectedDevice() != null) {
            tv_device_hint.setText("已连接 " + DlanManager.getInst().getSelectedDeviceName());

        }
    }

    private void initView() {
        tv_device_hint = fragmentView.findViewById(R.id.tv_device_hint);
        iv_search_device = fragmentView.findViewById(R.id.iv_search_device);
        iv_search_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDeviceActivity.start(getContext());
            }
        });

        tv_web_search = fragmentView.findViewById(R.id.tv_web_search);
        tv_web_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SearchActivity.start(getContext());
            }
        });
        btn_video = fragmentView.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.start(getContext());
            }
        });
        btn_image = fragmentView.findViewById(R.id.btn_image);
        btn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageActivity.start(getContext());
            }
        });
        btn_music = fragmentView.findViewById(R.id.btn_music);
        btn_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicActivity.start(getContext());
            }
        });

        // The adapter is created here, before onViewCreated calls refreshRecords, which needs it
        // to be non-null.
        recycleview_record = fragmentView.findViewById(R.id.recycleview_record);
        mRecordAdapter = new RecordAdapter(getContext());
        recycleview_record.setAdapter(mRecordAdapter);
        recycleview_record.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_clear_history = fragmentView.findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecords();
            }
        });
    }

    /**
     * Asks for confirmation; on confirm the whole cache is emptied, and refreshRecords then takes
     * its empty branch and clears the list.
     */
    private void clearRecords() {
        MyDialog.show(getContext(), "提示", "确定清除投屏记录吗？", "确定", new MyDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                SerialCacheList.getInst(ScreenRecordEntity.class).clear();
                refreshRecords();
                ToastUtils.showCenteredLongToast("清除成功");
            }

        });
    }

    /**
     * Shows the cached records in reverse stored order: a stored list [a, b, c] is displayed as c,
     * b, a. A null or empty cache clears the adapter instead.
     */
    void refreshRecords() {
        List<ScreenRecordEntity> list = SerialCacheList.getInst(ScreenRecordEntity.class).getList();
        if (list == null || list.size() == 0) {
            mRecordAdapter.clear();
            return;
        }
        // Built as a new list, so the cached list itself is only read, not reordered.
        List<ScreenRecordEntity> values = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            values.add(list.get(i));
        }
        mRecordAdapter.setDataList(values);
    }

    /**
     * Binds each record's URL and a play button; the connecting lines above and below are hidden
     * at the ends of the list.
     */
    public class RecordAdapter extends ListBaseAdapter<ScreenRecordEntity> {

        public RecordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_record;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            View btn_play = holder.getView(R.id.btn_play);
            TextView tv_url = holder.getView(R.id.tv_url);
            View line_top = holder.getView(R.id.line_top);
            View line_bottom = holder.getView(R.id.line_bottom);

            final ScreenRecordEntity entity = getDataList().get(position);
            tv_url.setText(entity.url);

            // With three rows, row 0 hides its top line, row 2 hides its bottom line and row 1
            // shows both; a single row hides both, because 0 is also size minus 1.
            if (position == 0) {
                line_top.setVisibility(View.INVISIBLE);
            } else {
                line_top.setVisibility(View.VISIBLE);
            }

            if (position == getDataList().size() - 1) {
                line_bottom.setVisibility(View.INVISIBLE);
            } else {
                line_bottom.setVisibility(View.VISIBLE);
            }

            // Set on every bind because holders are recycled; the final entity ties the click to
            // this row's record.
            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(entity.url, entity.type);
                }
            });

        }

        /**
         * Stops if Utils.checkConnectDevice reports no device; otherwise it sends url and type to
         * DlanManager and marks today's casting task right after the play request.
         */
        public void play(String url, int type) {
            if (!Utils.checkConnectDevice(mContext)) {
                return;
            }

            ToastUtils.showCenteredLongToast("正在投屏");
            DlanManager.getInst().play(url, type);
            TaskUtil.completeTodayScreen();
        }

    }
}
