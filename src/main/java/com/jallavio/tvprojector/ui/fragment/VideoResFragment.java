/*
 * Lets the user type or paste a video URL and control casting it on the connected device; play,
 * pause, stop and the volume steps all go through the DlanManager singleton. The view is inflated
 * once and cached, so initView attaches its listeners a single time per fragment instance. The URL
 * field starts with a sample address and can be cleared or filled from the clipboard.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;
import app.util.ToastUtils;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.dlan.DlanManager;

public class VideoResFragment extends Fragment {

    private View fragmentView;
    private FrameLayout ad_layout;

    private EditText et_video_url;
    private View tv_play;
    private View tv_stop;
    private View tv_pause;
    private View btn_paste;
    private View iv_clear;
    private View tv_decrease;
    private View tv_increase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_video_res, container, false);
            initView();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAd();
    }

    private void loadAd() {
    }

    private void initView() {
        ad_layout = fragmentView.findViewById(R.id.ad_layout);
        et_video_url = fragmentView.findViewById(R.id.et_video_url);
        // Initial content only; play reads the field's current text on every tap.
        et_video_url.setText("http://appdata.example/AppData/CallerShow/data/qinglv/fbc4b290-951c-434d-7b3c-fc23e367d18c.mp4");
        tv_play = fragmentView.findViewById(R.id.tv_play);
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        tv_pause = fragmentView.findViewById(R.id.tv_pause);
        tv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        tv_stop = fragmentView.findViewById(R.id.tv_stop);
        tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        btn_paste = fragmentView.findViewById(R.id.btn_paste);
        btn_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paste();
            }
        });
        iv_clear = fragmentView.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the next play stops at its empty-URL check.
                et_video_url.setText("");
            }
        });
        tv_increase = fragmentView.findViewById(R.id.tv_increase);
        tv_decrease = fragmentView.findViewById(R.id.tv_decrease);
        tv_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseVolume();
            }
        });
        tv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseVolume();
            }
        });
    }

    /**
     * Each tap shows a toast and asks DlanManager for one volume step, with no connection check
     * here.
     */
    private void decreaseVolume() {
        ToastUtils.showCenteredLongToast("减小音量");
        DlanManager.getInst().decreaseVolume();
    }

    private void increaseVolume() {
        ToastUtils.showCenteredLongToast("增加音量");
        DlanManager.getInst().increaseVolume();

    }

    /**
     * Copies the first item of the primary clip into the field, but only when the clip is declared
     * as plain text; an item with null text leaves the field unchanged, and a non-text clip does
     * nothing.
     */
    private void paste() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            CharSequence text = item.getText();
            if (text == null) {
                return;
            }
            et_video_url.setText(text);
        }
    }

    /**
     * Stop and pause are forwarded to DlanManager with no local check.
     */
    private void stop() {
        DlanManager.getInst().stop();
    }

    private void pause() {
        DlanManager.getInst().pause();
    }

    /**
     * Checks in order for an empty field and then for a connection, each ending with a toast; a
     * URL of only spaces is not empty to TextUtils.isEmpty and is sent as it is.
     */
    private void play() {
        String url = et_video_url.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showCenteredLongToast("请粘贴视频源");
            return;
        }

        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showCenteredLongToast("还未连接设备");
            return;
        }
        Logger.debug("play: " + url);

        // The second argument is the media type that DlanManager.play takes, the same parameter
        // RecordAdapter.play fills from a stored record.
        DlanManager.getInst().play(url, 0x52);

    }
}
