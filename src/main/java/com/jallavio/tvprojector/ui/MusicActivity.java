/*
 * Lists audio files in a vertical list and casts them to a UPnP renderer through the UpnpHelper
 * singleton. onCreate builds the views, then a PermissionDialog asks for audio read access, and a
 * grant fills the adapter from MediaUtil. The select action instead opens the system audio picker,
 * and its single result replaces the list with one entry. Tapping a row selects it and casts it at
 * once, the play button recasts the selection, and pause, stop and volume need a connected Wi-Fi
 * network.
 */
package com.jallavio.tvprojector.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickThrottle;
import app.util.ToastUtils;

import app.media.MediaPathUtils;
import app.media.WifiUtils;

import com.privevia.assemble.base.BaseActivity;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.utils.MediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionDialog;
import permission.PermissionCallback;
import permission.PermissionHelper;

import upnp.UpnpHelper;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

public class MusicActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MusicAdapter adapter;

    private TextView titleView;

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each pick goes through a new permission check first, then the system picker.
        findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("音乐投屏");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_audio);
        adapter = new MusicAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the listener interface from VideoActivity; a row tap casts that file as audio right
        // away.
        adapter.setOnItemClickListener(new VideoActivity.VideoAdapter.VideoItemListener() {
            @Override
            public void onItemClick(MediaUtil.MediaItem item) {
                File file = new File(item.path);
                UpnpHelper.getInstance().castAudio(file);
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_pause).setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
        findViewById(R.id.btn_volume_add).setOnClickListener(this);
        findViewById(R.id.btn_volume_less).setOnClickListener(this);
    }

    private void loadAudios() {
        // Replaces the adapter's data with MediaUtil's audio listing.
        List<MediaUtil.MediaItem> videos = MediaUtil.listMedia(this, MediaUtil.MediaType.AUDIO);
        adapter.setData(videos);
    }

    private void playSelected() {
        // Casts the selected row with castAudio, or shows a toast when nothing is selected,
        // including when the list is empty.
        MediaUtil.MediaItem item = adapter.getSelected();
        if (item != null) {
            File file = new File(item.path);
            UpnpHelper.getInstance().castAudio(file);
        } else {
            ToastUtils.showCenteredLongToast("请选择一个视频");
        }
    }

    /**
     * 选择手机上的音乐文件
     */
    private void openAudioPicker() {
        // Skips when ClickThrottle.isFastClick returns true; otherwise it asks an activity that
        // handles ACTION_PICK on the external audio collection for one item, returned to
        // onActivityResult under REQUEST_CODE_CHOOSE.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_CHOOSE);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void checkStoragePermission() {
        // Denial closes the activity; the permissions requested come from
        // PermissionHelper.mediaPermissions given READ_MEDIA_AUDIO.
        PermissionHelper.checkPermissions(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtils.showCenteredLongToast("请打开存储权限");
                finish();
            }

            @Override
            public void onGranted() {
                openAudioPicker();
            }
        }, PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_AUDIO));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MusicActivity.class);
        context.startActivity(starter);
    }

    public void volumeDown() {
        // Every control method returns early, with no toast and no command, when
        // WifiUtils.ensureWifiConnected returns false.
        if (!WifiUtils.ensureWifiConnected(this)) {
            return;
        }
        ToastUtils.showCenteredLongToast("减小音量");
        UpnpHelper.getInstance().volumeDown();
    }

    public void volumeUp() {
        if (!WifiUtils.ensureWifiConnected(this)) {
            return;
        }
        ToastUtils.showCenteredLongToast("增大音量");
        UpnpHelper.getInstance().volumeUp();
    }

    public void pause() {
        if (!WifiUtils.ensureWifiConnected(this)) {
            return;
        }
        ToastUtils.showCenteredLongToast("暂停");
        UpnpHelper.getInstance().pause();
    }

    public void stop() {
        if (!WifiUtils.ensureWifiConnected(this)) {
            return;
        }

        ToastUtils.showCenteredLongToast("停止投屏");
        UpnpHelper.getInstance().stopCasting();
    }

    /**
     * Identifies the picker request in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 35;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // A null intent that arrives with RESULT_OK leaves the list untouched.
            if (data == null) {
                return;
            }
            // Only one Uri is read. Its resolved path serves as both path and title, so the row
            // shows the file path, and setData replaces the whole list with this single unselected
            // entry.
            Uri uri = data.getData();
            MediaUtil.MediaItem item = new MediaUtil.MediaItem();
            String path = MediaPathUtils.getPathFromUri(this, uri, MediaPathUtils.TYPE_AUDIO);
            item.path = path;
            item.title = path;
            List<MediaUtil.MediaItem> items = new ArrayList<>();
            items.add(item);
            adapter.setData(items);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the five control buttons registered in initViews; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_play:
                playSelected();
                break;
            case R.id.btn_pause:
                pause();
                break;
            case R.id.btn_stop:
                stop();
                break;

            case R.id.btn_volume_add:
                volumeUp();
                break;
            case R.id.btn_volume_less:
                volumeDown();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initToolbar("音乐投屏");

        initViews();
        // Asks for READ_EXTERNAL_STORAGE below API 33 and for READ_MEDIA_AUDIO from 33 on; the
        // list is filled only when onGranted runs loadAudios, and denial finishes the activity.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }
        new PermissionDialog(this)
                .setPermissions(permissions)
                .setMessage("音乐投屏功能需要读取手机里的音乐文件，请赋权！")
                .setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onGranted() {
                        loadAudios();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                })
                .show();
    }


    /**
     * Row adapter over MediaItem with the same single-selection scheme as
     * ImageActivity.ImageAdapter, showing each item's title as text.
     */
    public static class MusicAdapter extends BaseAdapter<MediaUtil.MediaItem> {

        private VideoActivity.VideoAdapter.VideoItemListener listener;

        public MusicAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_audio_layout;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            View contentLayout = holder.findView(R.id.layout_content);
            TextView coverView = holder.findView(R.id.tv_music);
            MediaUtil.MediaItem item = getData().get(position);
            coverView.setText(item.title);

            // Every row is repainted, blue when selected and white otherwise, because a recycled
            // row view would otherwise keep a stale highlight.
            if (item.selected) {
                contentLayout.setBackgroundColor(Color.parseColor("#0000FA"));
            } else {
                contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before marking the tapped row keeps at most one
                    // selected; notifyDataChanged then rebinds so the old row turns white, and the
                    // listener casts the tapped row.
                    clearSelection();
                    item.selected = true;
                    notifyDataChanged();
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }

        /**
         * Returns the first item with selected set, or null when nothing is selected or the data
         * is empty.
         */
        public MediaUtil.MediaItem getSelected() {
            for (MediaUtil.MediaItem item : getData()) {
                if (item.selected) {
                    return item;
                }
            }
            return null;
        }

        void clearSelection() {
            for (MediaUtil.MediaItem item : getData()) {
                item.selected = false;
            }
        }

        public void setOnItemClickListener(VideoActivity.VideoAdapter.VideoItemListener listener) {
            this.listener = listener;
        }
    }
}
