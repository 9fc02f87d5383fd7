/*
 * Lets the user browse phone images in a three-column grid and cast them to a UPnP renderer
 * through the UpnpHelper singleton. After onCreate builds the views, a PermissionDialog asks for
 * image read access, and a grant fills the adapter from MediaUtil. The select action instead runs
 * a permission check and opens MediaPicker, whose result replaces the grid contents. Tapping a
 * cell makes it the single selection and casts it at once, while the play button recasts the
 * current selection. The pause, stop and volume buttons each need a connected Wi-Fi network before
 * they show a toast and send the command.
 */
package com.jallavio.tvprojector.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickThrottle;
import app.util.Logger;
import app.util.ToastUtils;

import app.media.GlideImageLoader;
import app.media.MediaPathUtils;
import app.media.WifiUtils;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.utils.MediaUtil;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionDialog;
import permission.PermissionHelper;

import upnp.UpnpHelper;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

import picker.MediaPicker;

public class ImageActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageAdapter adapter;

    private TextView titleView;

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The select action checks permission again on every tap, then opens the multi-select
        // picker.
        findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("图片投屏");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_image);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter(this);
        recyclerView.setAdapter(adapter);
        // Reuses the listener interface declared in VideoActivity; a tap casts the file
        // immediately, so the play button only recasts what is already selected.
        adapter.setOnItemClickListener(new VideoActivity.VideoAdapter.VideoItemListener() {
            @Override
            public void onItemClick(MediaUtil.MediaItem videoItem) {
                File file = new File(videoItem.path);
                UpnpHelper.getInstance().castImage(file);
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_pause).setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
        findViewById(R.id.btn_volume_add).setOnClickListener(this);
        findViewById(R.id.btn_volume_less).setOnClickListener(this);
    }

    private void loadImages() {
        // Replaces whatever the adapter holds with the image entries that MediaUtil lists for the
        // device.
        List<MediaUtil.MediaItem> videos = MediaUtil.listMedia(this, MediaUtil.MediaType.IMAGE);
        adapter.setData(videos);
    }


    private void playSelected() {
        // Casts the one item ImageAdapter has marked selected; with no selection, including an
        // empty list, it shows a toast instead.
        MediaUtil.MediaItem item = adapter.getSelected();
        if (item != null) {
            File file = new File(item.path);
            UpnpHelper.getInstance().castImage(file);
        } else {
            ToastUtils.showCenteredLongToast("请选择一个视频");
        }
    }

    /**
     * 查询手机上的图片文件
     */
    private void openImagePicker() {
        // Skips the launch when ClickThrottle.isFastClick returns true. The picker allows up to 50
        // counted selections and returns them to onActivityResult under REQUEST_CODE_CHOOSE. Any
        // exception from building or launching it is printed and dropped, leaving the grid as it
        // was.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        try {
            // 查看所有图片
            MediaPicker.from(this)
                    .mimeTypes(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(50)
                    .showPreview(true)
                    .requestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.3f)
                    .imageEngine(new GlideImageLoader())
                    .forResult(REQUEST_CODE_CHOOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkStoragePermission() {
        // Denial finishes the whole activity, not just the pick; the permissions requested come
        // from PermissionHelper.mediaPermissions given READ_MEDIA_IMAGES.
        PermissionHelper.checkPermissions(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtils.showCenteredLongToast("请打开存储权限");
                finish();
            }

            @Override
            public void onGranted() {
                openImagePicker();
            }
        }, PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_IMAGES));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ImageActivity.class);
        context.startActivity(starter);
    }

    public void volumeDown() {
        // Each control method stops before the toast and the UpnpHelper call when
        // WifiUtils.ensureWifiConnected returns false; volumeUp, pause and stop follow the same
        // pattern.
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
     * Lets onActivityResult recognise the picker's result; MusicActivity uses a different value
     * for its own picker.
     */
    private static final int REQUEST_CODE_CHOOSE = 34;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code or a non-OK result code are ignored, so cancelling the
        // picker keeps the current grid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<Uri> uris = MediaPicker.obtainResult(data);
            List<MediaUtil.MediaItem> items = new ArrayList<>();
            // Builds a new list with one item per returned Uri. Only path is filled in, from
            // MediaPathUtils, so no item is selected, and setData replaces the MediaUtil listing
            // rather than adding to it.
            for (Uri uri : uris) {
                MediaUtil.MediaItem item = new MediaUtil.MediaItem();

                String path = MediaPathUtils.getPathFromUri(this, uri, MediaPathUtils.TYPE_IMAGE);
                Logger.debug("Uri: " + uri.toString() + ", path:" + path);
                item.path = path;
                items.add(item);
            }
            adapter.setData(items);
        }
    }

    /**
     * Grid adapter over MediaItem that keeps at most one item selected by clearing every selected
     * flag before setting the tapped one.
     */
    public static class ImageAdapter extends BaseAdapter<MediaUtil.MediaItem> {

        private VideoActivity.VideoAdapter.VideoItemListener listener;

        public ImageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_image_layout;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            View contentLayout = holder.findView(R.id.layout_content);
            ImageView coverView = holder.findView(R.id.iv_cover);
            MediaUtil.MediaItem item = getData().get(position);
            ImageUtil.getInstance().display(context, item.path, coverView);

            // The background is the only sign of selection, blue for the selected item and white
            // for the rest; both branches are needed because recycled views keep their previous
            // color.
            if (item.selected) {
                contentLayout.setBackgroundColor(Color.parseColor("#0000FA"));
            } else {
                contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear, mark, then notifyDataChanged so every visible cell rebinds and the
                    // old highlight goes away; the listener then gets the tapped item. For
                    // example, tapping the third of five cells leaves only that one selected and
                    // casts it.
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
         * Linear scan that returns the first selected item, or null when nothing is selected or
         * the data is empty.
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

    @Override
    public void onClick(View v) {
        // Routes the five control buttons registered in initViews; any other view id does nothing.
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
        setContentView(R.layout.activity_image);
        initToolbar("图片投屏");

        initViews();
        // Below API 33 (TIRAMISU) the dialog asks for READ_EXTERNAL_STORAGE, and from 33 on for
        // READ_MEDIA_IMAGES; images load only in onGranted, and onDenied closes the screen.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        }
        new PermissionDialog(this)
                .setPermissions(permissions)
                .setMessage("图片投屏功能需要读取手机里的图片文件，请赋权！")
                .setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onGranted() {
                        loadImages();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                })
                .show();
    }
}
