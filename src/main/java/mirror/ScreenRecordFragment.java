/*
 * Home cast screen. Its buttons open device search, web search, video, image and music pickers,
 * and quick cast, and it lists the cast history from the ScreenRecordEntity cache with the last
 * stored record first. The layout and adapter are created once in initViews. refreshList reloads
 * the cache whenever the view is created, when the fragment resumes, and after the history is
 * cleared. Whenever UpnpHelper has a selected device, the header label is set to show its name.
 * Each history row's play button goes through castUrl, which returns early unless the WifiUtils
 * check passes and otherwise sends the URL through UpnpHelper.
 */
package mirror;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.FeatureFlags;
import app.media.WifiUtils;
import app.util.ToastUtils;

import com.privevia.assemble.cache.serializable.SerialCacheList;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.ImageActivity;
import com.jallavio.tvprojector.ui.MusicActivity;
import com.jallavio.tvprojector.ui.SearchActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;
import com.jallavio.tvprojector.ui.VideoActivity;
import com.jallavio.tvprojector.ui.entity.ScreenRecordEntity;
import com.jallavio.tvprojector.ui.le.QuickActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import upnp.UpnpHelper;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

import dialog.DialogUtil;

public class ScreenRecordFragment extends Fragment {

    private TextView deviceHintView;
    private View webSearchView;
    private View searchDeviceIcon;
    private View videoView;
    private View imageView;
    private View musicView;
    private View quickView;
    private View clearHistoryView;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and runs initViews only once. The adapter is created inside
        // initViews, and refreshList relies on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_screen, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        // When no device is selected, the label is left with whatever text it had before.
        if (UpnpHelper.getInstance().getSelectedDevice() != null) {
            deviceHintView.setText("已连接 " +
                    UpnpHelper.getInstance().getSelectedDevice().getName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first display refreshes both here and in onResume, so the cache is read twice.
        refreshList();

        if (UpnpHelper.getInstance().getSelectedDevice() != null) {
            deviceHintView.setText("已连接 " +
                    UpnpHelper.getInstance().getSelectedDevice().getName());
        }
    }

    private void initViews() {
        deviceHintView = rootView.findViewById(R.id.tv_device_hint);
        deviceHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDeviceActivity.start(getContext());
            }
        });

        searchDeviceIcon = rootView.findViewById(R.id.iv_search_device);
        searchDeviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDeviceActivity.start(getContext());
            }
        });

        webSearchView = rootView.findViewById(R.id.tv_web_search);
        webSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search and the media buttons run their start calls through runIfReady. The two
                // device-search views call SearchDeviceActivity directly.
                runIfReady(() -> {
                    SearchActivity.start(getContext());
                });
            }
        });

        videoView = rootView.findViewById(R.id.btn_video);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runIfReady(() -> {
                    VideoActivity.start(getContext());
                });
            }
        });

        imageView = rootView.findViewById(R.id.btn_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runIfReady(() -> {
                    ImageActivity.start(getContext());
                });
            }
        });

        musicView = rootView.findViewById(R.id.btn_music);
        musicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runIfReady(() -> {
                    MusicActivity.start(getContext());
                });
            }
        });

        recyclerView = rootView.findViewById(R.id.recycleview_record);
        adapter = new RecordAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        clearHistoryView = rootView.findViewById(R.id.tv_clear_history);
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });

        quickView = rootView.findViewById(R.id.rl_quick);
        // Only the row's visibility depends on the flag; the btn_quick listener is attached
        // whether or not the row is shown.
        quickView.setVisibility(FeatureFlags.isLeControlEnabled() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.btn_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runIfReady(() -> {
                    // Unlike the other start calls, this one throws a NullPointerException if the
                    // fragment has no context when the action runs.
                    QuickActivity.start(Objects.requireNonNull(getContext()));
                });
            }
        });
    }

    private void confirmClearHistory() {
        DialogUtil.showConfirmDialog(getContext(), "提示", "确定清除投屏记录吗？",
                "确定", new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Empties the whole history cache. The refreshList call that follows takes
                        // its empty branch and clears the rows.
                        SerialCacheList.getInst(ScreenRecordEntity.class).clear();
                        refreshList();
                        ToastUtils.showCenteredLongToast("清除成功");
                    }
                });
    }

    // 直接执行传入的操作
    void runIfReady(Runnable readyCb) {
        readyCb.run();
    }

    void refreshList() {
        List<ScreenRecordEntity> list =
                SerialCacheList.getInst(ScreenRecordEntity.class).getList();

        // A null or empty cache clears the adapter, so rows from an earlier load do not stay on
        // screen.
        if (list == null || list.size() == 0) {
            adapter.clearItems();
            return;
        }

        //[1...n]
        //[n...1]
        List<ScreenRecordEntity> temp = new ArrayList<>();
        // Reads the list backwards into a new list, so the cached list keeps its order. A stored
        // [a, b, c] is displayed as c, b, a.
        for (int i = list.size() - 1; i >= 0; i--) {
            temp.add(list.get(i));
        }
        adapter.setItems(temp);
    }

    public class RecordAdapter extends BaseAdapter<ScreenRecordEntity> {
        @Override
        public int getItemLayoutId() {
            return R.layout.item_layout_record;
        }

        @Override
        public void bindItem(RecyclerViewHolder viewHolder,
                             int i) {
            View playView = viewHolder.getView(R.id.btn_play);
            TextView urlTv = (TextView) viewHolder.getView(R.id.tv_url);
            View topLine = viewHolder.getView(R.id.line_top);
            View bottomLine = viewHolder.getView(R.id.line_bottom);

            // getItems() is the reversed list passed to setItems, so row 0 is the last stored
            // record.
            ScreenRecordEntity record = getItems().get(i);
            urlTv.setText(record.url);

            // Dividers are drawn only between rows. With 3 rows, row 0 hides its top line, row 2
            // hides its bottom line, and row 1 shows both; a single row hides both.
            topLine.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            bottomLine.setVisibility(i == getItems().size() - 1 ? View.INVISIBLE : View.VISIBLE);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is captured by this listener, so the click casts the URL of the
                    // row it was bound to.
                    castUrl(record.url, record.type);
                }
            });
        }

        /**
         * The context is passed on to BaseAdapter.
         */
        public RecordAdapter(Context context) {
            super(context);
        }

        public void castUrl(String url, int type) {
            // Nothing is cast unless a device is selected; otherwise the gate leads to device search.
            if (!WifiUtils.ensureWifiConnected(getContext())) {
                return;
            }

            // The toast appears before the URL is handed to UpnpHelper for casting.
            ToastUtils.showCenteredLongToast("正在投屏");
            UpnpHelper.getInstance().castVideoUrl(url);
        }


    }
}
