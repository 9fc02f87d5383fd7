/*
 * Lets the user pick local videos, images or one audio track, and casts the chosen item to the
 * selected device through the DlanManager singleton, with play, pause, stop and volume controls.
 * Each pick first passes a permission check, then opens MediaPicker for video and image or the
 * system audio picker for music. onActivityResult turns the returned Uris into LocalUri items
 * tagged with a MediaSelectType. Video and image results fill a three-column grid driven by
 * MediaRecycleAdapter, while audio shows its path in a text view instead. The shared field
 * mCurLocalUri holds the item to cast: a pick or a grid tap sets it, and play() reads it.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import app.util.ClickThrottle;
import app.util.Logger;
import app.util.ToastUtils;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.dlan.DlanManager;
import com.jallavio.tvprojector.ui.MineActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;
import com.jallavio.tvprojector.ui.adapter.LocalVideoListAdapter;
import com.jallavio.tvprojector.ui.entity.LocalUri;
import com.zhihu.matisse.MimeType;

import app.media.GlideImageLoader;
import app.media.MediaPathUtils;
import permission.PermissionCallback;
import permission.PermissionHelper;
import picker.MediaPicker;

import java.util.ArrayList;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

public class LocalFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and its listeners wired
     * only once; a later view creation returns this same instance.
     */
    private View fragmentView;

    private View btn_video, btn_image, btn_music;
    private View btn_play, btn_pause, btn_volume_add, btn_volume_less, btn_stop;


    private RecyclerView recyclerView;
    private MediaRecycleAdapter mediaRecycleAdapter;

    private TextView tv_music;
    private View ll_begin;
    private View iv_connect_device;
    private TextView tv_hint_device;

    /**
     * Request codes that route results in onActivityResult, so each must stay distinct. Video and
     * image use MediaPicker.forResult, music uses startActivityForResult.
     */
    private final int REQUEST_CODE_VIDEO_SELECT = 130;
    private final int REQUEST_CODE_IMAGE_SELECT = 131;
    private final int REQUEST_CODE_MUSIC_SELECT = 132;
    private View iv_mine;

    /**
     * Tag stored on each LocalUri. Both play() and the adapter's badge branch on it, so a new
     * value needs a case in each.
     */
    public enum MediaSelectType {
        VIDEO, IMAGE, MUSIC
    }

    public LocalFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (null == fragmentView) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            fragmentView = inflater.inflate(R.layout.fragment_local, container, false);
            initView();
        }


        return fragmentView;
    }

    private void initView() {
        btn_video = fragmentView.findViewById(R.id.btn_video);
        btn_image = fragmentView.findViewById(R.id.btn_image);
        btn_music = fragmentView.findViewById(R.id.btn_music);
        tv_music = fragmentView.findViewById(R.id.tv_music);
        tv_hint_device = fragmentView.findViewById(R.id.tv_hint_device);

        iv_connect_device = fragmentView.findViewById(R.id.iv_connect_device);
        iv_connect_device.setOnClickListener(this);

        ll_begin = fragmentView.findViewById(R.id.ll_begin);
        ll_begin.setOnClickListener(this);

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

        btn_video.setOnClickListener(this);
        btn_image.setOnClickListener(this);
        btn_music.setOnClickListener(this);

        recyclerView = fragmentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mediaRecycleAdapter = new MediaRecycleAdapter(getContext());
        recyclerView.setAdapter(mediaRecycleAdapter);
        // A grid tap makes that item current and casts it at once; the adapter has already moved
        // the selection highlight before calling this.
        mediaRecycleAdapter.setOnClickListener(new LocalVideoListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(LocalUri mediaUri, View view) {
                mCurLocalUri = mediaUri;
                play();
            }
        });

        // The audio path text doubles as a play button for the track held in mCurLocalUri.
        tv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });

        iv_mine = fragmentView.findViewById(R.id.iv_mine);
        iv_mine.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from SearchDeviceActivity shows the chosen device's
        // friendly name, or a not-connected hint when none is selected.
        if (DlanManager.getInst().getSelectedDevice() != null) {
            tv_hint_device.setText("已连接 " + DlanManager.getInst().getSelectedDevice().getDetails().getFriendlyName());
        } else {
            tv_hint_device.setText("暂未连接设备");
        }
    }

    @Override
    public void onClick(View view) {
        // ll_begin and btn_play both start casting. An id that matches no branch does nothing.
        if (view.getId() == R.id.btn_video) {
            selectVideo();
        } else if (view.getId() == R.id.btn_music) {
            selectMusic();
        } else if (view.getId() == R.id.btn_image) {
            selectImage();
        } else if (view.getId() == R.id.ll_begin) {
            play();
        } else if (view.getId() == R.id.btn_play) {
            play();
        } else if (view.getId() == R.id.btn_pause) {
            pause();
        } else if (view.getId() == R.id.btn_stop) {
            stop();
        } else if (view.getId() == R.id.btn_volume_add) {
            increaseVolume();
        } else if (view.getId() == R.id.btn_volume_less) {
            decreaseVolume();
        } else if (view.getId() == R.id.iv_connect_device) {
            SearchDeviceActivity.start(getActivity());
        } else if (view.getId() == R.id.iv_mine) {
            MineActivity.start(getActivity());
        }
    }

    /**
     * All three select methods share one shape: check the read permission for their media kind,
     * open the real picker on grant, and toast a storage-permission request on denial.
     */
    private void selectImage() {
        PermissionHelper.checkPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        realSelectImage();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLongToast("请授予存储权限才能使用本功能");
                    }
                },
                PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        );
    }

    private void selectMusic() {
        PermissionHelper.checkPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        realSelectMusic();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLongToast("请授予存储权限才能使用本功能");
                    }
                },
                PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        );
    }

    private void selectVideo() {
        PermissionHelper.checkPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        realSelectVideo();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLongToast("请授予存储权限才能使用本功能");
                    }
                },
                PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        );
    }

    /**
     * Returns without opening the picker when ClickThrottle reports a fast repeat tap. Otherwise
     * it allows up to 9 videos with counted selection and preview. Exceptions thrown while
     * building or launching are printed and swallowed, so the user sees nothing.
     */
    private void realSelectVideo() {
        if (ClickThrottle.isFastClick()) return;

        try {
            MediaPicker.from(this)
                    .mimeTypes(MimeType.ofVideo())
                    .countable(true)
                    .maxSelectable(9)
                    .showPreview(true)
                    .requestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.3f)
                    .imageEngine(new GlideImageLoader())
                    .forResult(REQUEST_CODE_VIDEO_SELECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void realSelectMusic() {
        if (ClickThrottle.isFastClick()) return;

        try {
            try {
                // ACTION_PICK on external audio returns a single Uri in data.getData(), unlike the
                // multi-select MediaPicker used for video and image.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_MUSIC_SELECT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as realSelectVideo, limited to image mime types; the result arrives under
     * REQUEST_CODE_IMAGE_SELECT.
     */
    private void realSelectImage() {
        if (ClickThrottle.isFastClick()) return;

        try {
            MediaPicker.from(this)
                    .mimeTypes(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(9)
                    .showPreview(true)
                    .requestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.3f)
                    .imageEngine(new GlideImageLoader())
                    .forResult(REQUEST_CODE_IMAGE_SELECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item play() casts. It is replaced by each successful pick and by each grid tap, and
     * stays null until one of these happens.
     */
    private LocalUri mCurLocalUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result code other than RESULT_OK, such as the user backing out, leaves the grid, the
        // audio text and mCurLocalUri as they were.
        if (requestCode == REQUEST_CODE_VIDEO_SELECT) { // 视频
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> result = MediaPicker.obtainResult(data);

                mMediaSelectType = MediaSelectType.VIDEO;//视频

                List<LocalUri> list = new ArrayList<>();
                // Each Uri becomes a LocalUri tagged VIDEO. The resolved file path is only logged
                // here; the LocalUri is built from the Uri alone.
                for (Uri uri : result) {
                    LocalUri mediaUri = new LocalUri(uri);
                    mediaUri.setType(mMediaSelectType);
                    String realPath = MediaPathUtils.getPathFromUri(getContext(), uri, MediaPathUtils.TYPE_VIDEO);
                    Logger.debug("Uri: " + uri.toString() + ", path:" + realPath);
                    list.add(mediaUri);
                }
                // The first pick becomes current and highlighted, so after picking three videos,
                // pressing play casts the first. An empty result leaves mCurLocalUri unchanged,
                // yet the grid is still replaced with the empty list.
                if (list.size() > 0) {
                    mCurLocalUri = list.get(0);
                    mCurLocalUri.setSelect(true);
                }

                // Hides any audio path left from an earlier music pick, so only the grid shows.
                tv_music.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mediaRecycleAdapter.setDataList(list);
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_SELECT) { // 图像
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> result = MediaPicker.obtainResult(data);

                mMediaSelectType = MediaSelectType.IMAGE;//图片

                List<LocalUri> list = new ArrayList<>();
                for (Uri uri : result) {
                    LocalUri mediaUri = new LocalUri(uri);
                    mediaUri.setType(mMediaSelectType);
                    String realPath = MediaPathUtils.getPathFromUri(getContext(), uri, MediaPathUtils.TYPE_IMAGE);
                    Logger.debug("Uri: " + uri.toString() + ", path:" + realPath);
                    list.add(mediaUri);
                }
                if (list.size() > 0) {
                    mCurLocalUri = list.get(0);
                    mCurLocalUri.setSelect(true);
                }

                tv_music.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mediaRecycleAdapter.setDataList(list);
            }
        } else if (requestCode == REQUEST_CODE_MUSIC_SELECT) { // 音频
            if (resultCode == Activity.RESULT_OK) {
                // Unlike video and image, audio does not touch the adapter. The previous grid list
                // stays in place, only hidden, and the resolved path is shown as text. When data
                // is null, only the type changes.
                mMediaSelectType = MediaSelectType.MUSIC;//音频

                if (data != null) {
                    Uri uri = data.getData();
                    LocalUri mediaUri = new LocalUri(uri);
                    mediaUri.setType(mMediaSelectType);
                    String realPath = MediaPathUtils.getPathFromUri(getContext(), uri, MediaPathUtils.TYPE_AUDIO);
                    tv_music.setText(realPath);
                    tv_music.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    mCurLocalUri = mediaUri;
                }

            }
        }
    }

    /**
     * Like the other controls below, it toasts its action and forwards to DlanManager without
     * checking mCurLocalUri or the connection.
     */
    private void decreaseVolume() {
        ToastUtils.showCenteredLongToast("减小音量");
        DlanManager.getInst().decreaseVolume();
    }

    private void increaseVolume() {
        ToastUtils.showCenteredLongToast("增加音量");
        DlanManager.getInst().increaseVolume();
    }

    private void stop() {
        ToastUtils.showCenteredLongToast("停止");
        DlanManager.getInst().stop();
    }

    private void pause() {
        ToastUtils.showCenteredLongToast("暂停");
        DlanManager.getInst().pause();
    }

    /**
     * Guards run in order: an item must be picked, then a device must be connected, then the item
     * must have a non-empty path. Each failure shows its own toast and returns.
     */
    private void play() {
        if (mCurLocalUri == null) {
            ToastUtils.showCenteredLongToast("请先选择媒体");
            return;
        }

        // The activity is handed to checkConnectDevice before the test, and playback goes on only
        // if DlanManager reports a connection afterwards.
        com.jallavio.tvprojector.utils.Utils.checkConnectDevice(getActivity());
        if (!DlanManager.getInst().isConnected()) {
            ToastUtils.showLongToast("还未连接设备");
            return;
        }


        // The cast address is DlanManager.LOCAL_IP followed by the item's path. The int argument
        // differs per type: 82 for video, 81 for image, 83 for music. An item whose type matches
        // none of the three passes every guard and toasts, but casts nothing.
        String path = mCurLocalUri.getPath();
        if (!TextUtils.isEmpty(path)) {
            Logger.debug("play:" + path);
            ToastUtils.showCenteredLongToast("播放");
            if (mCurLocalUri.getType() == MediaSelectType.VIDEO) {
                // 播放视频
                DlanManager.getInst().play(DlanManager.LOCAL_IP + path, 82);
            } else if (mCurLocalUri.getType() == MediaSelectType.IMAGE) {
                // 播放图片
                DlanManager.getInst().play(DlanManager.LOCAL_IP + path, 81);
            } else if (mCurLocalUri.getType() == MediaSelectType.MUSIC) {
                // 播放音频
                DlanManager.getInst().play(DlanManager.LOCAL_IP + path, 83);
            }
        } else {
            ToastUtils.showCenteredLongToast("请重新选择媒体");
        }
    }

    /**
     * Category of the latest pick. onActivityResult writes it and copies it onto each new
     * LocalUri.
     */
    private MediaSelectType mMediaSelectType;

    /**
     * Grid adapter over LocalUri that keeps a single selection. The selected flag lives on the
     * items themselves; a cell tap clears every flag, sets its own, notifies the listener, then
     * redraws.
     */
    public static class MediaRecycleAdapter extends ListBaseAdapter<LocalUri> {

        private LocalVideoListAdapter.onItemClickListener mOnClickListener;

        public MediaRecycleAdapter(Context context) {
            super(context);
        }

        public void setOnClickListener(LocalVideoListAdapter.onItemClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        /**
         * Builds a new list of the flagged items. After any cell tap it holds exactly one item,
         * and an empty data list yields an empty result.
         */
        public List<LocalUri> getSelectList(){
            List<LocalUri> mediaUris = getDataList();
            List<LocalUri> selectUris = new ArrayList<>();
            for (LocalUri mediaUri: mediaUris) {
                if(mediaUri.isSelect()) selectUris.add(mediaUri);
            }
            return selectUris;
        }

        /**
         * Clears every item's flag without redrawing, so the caller must notify the adapter
         * afterwards, as the cell click does.
         */
        void unSelect(){
            List<LocalUri> mediaUris = getDataList();
            for (LocalUri mediaUri: mediaUris) {
                mediaUri.setSelect(false);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_localvideo_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // The badge icon follows the item's type. A type outside the three cases keeps
            // whatever icon the recycled holder showed last.
            View rl_wraper = holder.getView(R.id.rl_wraper);
            ImageView iv_video = holder.getView(R.id.iv_video);
            ImageView iv_sign = holder.getView(R.id.iv_sign);

            final LocalUri localUri = getDataList().get(position);

            if (localUri.getType() == MediaSelectType.VIDEO) {
                iv_sign.setImageResource(R.drawable.icon_sign_video);
            } else if (localUri.getType() == MediaSelectType.IMAGE) {
                iv_sign.setImageResource(R.drawable.icon_sign_image);
            } else if (localUri.getType() == MediaSelectType.MUSIC) {
                iv_sign.setImageResource(R.drawable.icon_sign_music);
            }
            // The thumbnail loads from the content Uri string, not from a resolved file path.
            ImageUtil.getInstance().display(mContext, localUri.getUri().toString(), iv_video);

            // The background reflects the item's flag; each setSelect call writes back the value
            // it just read.
            if(localUri.isSelect()){
                rl_wraper.setBackgroundResource(R.color.colorPrimary2);
                localUri.setSelect(true);
            } else {
                rl_wraper.setBackgroundResource(R.color.white);
                localUri.setSelect(false);
            }

            // Order matters here. Flags are cleared before this item is marked, so the listener's
            // play() runs with a single selection. notifyDataSetChanged then repaints every cell's
            // background, not just the two that changed.
            rl_wraper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unSelect();
                    localUri.setSelect(true);
                    if (mOnClickListener != null)
                        mOnClickListener.onItemClick(localUri, rl_wraper);

                    notifyDataSetChanged();
                }
            });
        }

        interface onItemClickListener {
            void onItemClick(LocalUri mediaUri, View view);
        }
    }

}
