/*
 * Builds the home screen for sending web video to a TV. It has a search box that opens
 * WebSearchActivity with the typed keywords, three slots that show recent keywords, a list of
 * video URLs that were played before, and a row of play, pause, stop and volume buttons that send
 * commands through the DlanManager singleton. The keyword history and the URL records are held in
 * static lists, so every instance shares them and they last as long as the process. onResume
 * refreshes the connection label and binds the records again. Each playback command checks
 * isConnected first and shows a toast instead when no device is connected.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.advertisement.base.LionAdManager;
import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import app.util.KeyboardHelper;
import app.util.ToastUtils;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.dlan.DlanManager;
import com.jallavio.tvprojector.ui.WebSearchActivity;
import com.jallavio.tvprojector.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WebFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached root view. Only the first onCreateView on an instance inflates it and attaches the
     * listeners. Later calls return this same view.
     */
    private View fragmentView;

    private FrameLayout ad_layout;

    private EditText et_search;
    private ImageButton btn_search;

    private TextView tv_hint_device;


    /**
     * Search keywords, newest first. Only saveHistory adds to it, and nothing in this class ever
     * removes an entry.
     */
    public static List<String> listHistory = new ArrayList<>();
    private TextView tv_history_1;
    private TextView tv_history_2;
    private TextView tv_history_3;

    private View ll_control;
    private View btn_play;
    private View btn_pause;
    private View btn_stop;
    private View btn_volume_add;
    private View btn_volume_less;

    private RecyclerView recordRecyclerView;
    /**
     * URLs passed to clickPlay, in first-played order and without duplicates. Whether this list is
     * empty decides whether the control row is shown.
     */
    public static List<String> listVideoUrlRecords = new ArrayList<String>();
    private RecordsAdapter recordsAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs inside this guard, so its listeners are attached once for each instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_web, container, false);
            initView();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner is requested only after onCreateView, because loadBanner fills ad_layout,
        // which initView looked up.
        loadAd();
    }

    private void loadAd() {
        new LionAdManager(getActivity()).setTtAdPosition("TT_BANNER_AD_POSITION")
                .setGdtAdPosition("GDT_BANNER_AD_POSITION").loadBanner(ad_layout, 640, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a device picked on another screen appears in the label as soon
        // as the user comes back.
        if (DlanManager.getInst().getSelectedDevice() != null) {
            tv_hint_device.setText("已连接 " + DlanManager.getInst().getSelectedDevice().getDetails().getFriendlyName());
        } else {
            tv_hint_device.setText("暂未连接设备");
        }
        // Binding again here picks up any URLs that clickPlay recorded since the last resume.
        showRecordList();
    }

    private void showRecordList() {
        recordsAdapter.setDataList(listVideoUrlRecords);

        // The control row appears once at least one URL is recorded. While the list is empty, GONE
        // hides the row and frees its space.
        if (listVideoUrlRecords.size() > 0) {
            ll_control.setVisibility(View.VISIBLE);
        } else {
            ll_control.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ad_layout = fragmentView.findViewById(R.id.ad_layout);

        tv_hint_device = fragmentView.findViewById(R.id.tv_hint_device);

        et_search = fragmentView.findViewById(R.id.et_search);
        btn_search = fragmentView.findViewById(R.id.btn_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the EditText handle every key in its normal way.
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives as IME_NULL, so both the soft keyboard's search
                // action and a physical Enter lead here. Returning true consumes the event in both
                // cases.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // A hardware Enter reports its press and its release; only the press searches.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Going through the search button means the keyboard and the button share
                        // one code path, including its empty check.
                        btn_search.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = et_search.getText().toString();
                // Empty text does nothing: the keyboard stays open, no screen opens and no history
                // entry is added.
                if (!TextUtils.isEmpty(key)) {
                    KeyboardHelper.hideKeyboard(getActivity());
                    WebSearchActivity.startWithKeywords(getActivity(), key);

                    saveHistory(key);
                }
            }
        });

        tv_history_1 = fragmentView.findViewById(R.id.tv_history_1);
        tv_history_2 = fragmentView.findViewById(R.id.tv_history_2);
        tv_history_3 = fragmentView.findViewById(R.id.tv_history_3);
        tv_history_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot's keyword is copied into the box and the slot is blanked before the
                // search runs. That keyword is already in listHistory, so saveHistory returns
                // early and does not write it back. A slot that is already blank gives empty text,
                // and the search then does nothing.
                et_search.setText(tv_history_1.getText().toString());
                tv_history_1.setText("");
                btn_search.performClick();
            }
        });
        tv_history_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv_history_2.getText().toString());
                tv_history_2.setText("");
                btn_search.performClick();
            }
        });
        tv_history_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv_history_3.getText().toString());
                tv_history_3.setText("");
                btn_search.performClick();
            }
        });

        ll_control = fragmentView.findViewById(R.id.ll_control);
        recordRecyclerView = fragmentView.findViewById(R.id.recordRecyclerView);
        // The adapter must exist before onResume calls showRecordList, which uses it without a
        // null check.
        recordsAdapter = new RecordsAdapter(getContext());
        recordRecyclerView.setAdapter(recordsAdapter);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btn_play = fragmentView.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btn_pause = fragmentView.findViewById(R.id.btn_pause);
        btn_pause.setOnClickListener(this);
        btn_stop = fragmentView.findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(this);
        btn_volume_add = fragmentView.findViewById(R.id.btn_volume_add);
        btn_volume_add.setOnClickListener(this);
        btn_volume_less = fragmentView.findViewById(R.id.btn_volume_less);
        btn_volume_less.setOnClickListener(this);
    }

    /**
     * A keyword that is already present returns at once, with no reordering and no slot refresh.
     * Otherwise the keyword goes to the front and the first three entries are written to the
     * slots. For example, with [b, a], saving c gives [c, b, a], so the slots read c, b and a.
     */
    private void saveHistory(String key) {
        if (listHistory.contains(key)) {
            return;
        }

        listHistory.add(0, key);

        int len = listHistory.size();
        // The count is capped at three to match the three TextViews. With only one entry, only the
        // first slot is written, and the other slots keep whatever text they held.
        len = len >= 3 ? 3 : len;
        for (int i = 0; i < len; i++) {
            String key_ex = listHistory.get(i);
            if (i == 0) {
                tv_history_1.setText(key_ex);
            } else if (i == 1) {
                tv_history_2.setText(key_ex);
            } else if (i == 2) {
                tv_history_3.setText(key_ex);
            }
        }
    }

    /**
     * Called from the play icon on a record row. The URL is recorded before the connection check,
     * so it stays in the list even when no device is connected.
     */
    private void clickPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!listVideoUrlRecords.contains(url)) {
            listVideoUrlRecords.add(url);
        }
        Utils.checkConnectDevice(getContext());
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }
        ToastUtils.showCenteredLongToast("播放");
        // Unlike play(), this passes the chosen URL so the device plays that record.
        DlanManager.getInst().play(url, 82);
    }

    @Override
    public void onClick(View v) {
        // Sends each of the five control buttons that initView registered to its command, matched
        // by view id.
        if (v.getId() == R.id.btn_play) {
            play();
        } else if (v.getId() == R.id.btn_pause) {
            pause();
        } else if (v.getId() == R.id.btn_stop) {
            stop();
        } else if (v.getId() == R.id.btn_volume_add) {
            increaseVolume();
        } else if (v.getId() == R.id.btn_volume_less) {
            decreaseVolume();
        }
    }

    // 播放
    void play() {
        // Of the control commands, only this one calls Utils.checkConnectDevice before the
        // connection check. It calls play() on DlanManager with no URL.
        Utils.checkConnectDevice(getContext());
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }
        ToastUtils.showCenteredLongToast("播放");
        DlanManager.getInst().play();
    }

    void pause() {
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }
        ToastUtils.showCenteredLongToast("暂停");
        DlanManager.getInst().pause();
    }

    void stop() {
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }
        ToastUtils.showCenteredLongToast("停止");
        DlanManager.getInst().stop();
    }

    // 音量
    void increaseVolume() {
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }
        ToastUtils.showCenteredLongToast("增大音量");
        DlanManager.getInst().increaseVolume();
    }

    void decreaseVolume() {
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }
        ToastUtils.showCenteredLongToast("减小音量");
        DlanManager.getInst().decreaseVolume();
    }


    /**
     * An inner, non-static class, so that each row's play icon can call the fragment's clickPlay.
     */
    public class RecordsAdapter extends ListBaseAdapter<String> {

        public RecordsAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItemHolder(SuperViewHolder superViewHolder, int position) {
            // item is final, so the listener keeps the URL for this position at bind time. Each
            // bind replaces the listener, so a recycled row plays the URL it currently shows.
            final String item = getDataList().get(position);
            TextView tv_url = superViewHolder.getView(R.id.tv_url);
            ImageView iv_play = superViewHolder.getView(R.id.iv_play);
            ImageView iv_thumb = superViewHolder.getView(R.id.iv_thumb);
            // The record URL itself is used as the thumbnail source, with img_video_faile passed
            // to the loader.
            ImageUtil.getInstance().loadImage(mContext, item, iv_thumb, R.drawable.img_video_faile);

            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPlay(item);
                }
            });
            tv_url.setText(item);
        }

        @Override
        public int getLayoutId() {
            // This row layout must contain the views tv_url, iv_play and iv_thumb, which
            // onBindItemHolder looks up.
            return R.layout.layout_projector_item;
        }
    }
}
