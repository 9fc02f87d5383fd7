/*
 * Lets the user cast a local video to the device selected in UpnpHelper and control playback. On
 * creation a PermissionDialog asks for read access and, once granted, fills a two-column grid from
 * MediaUtil's video list. The select button opens a multi-select picker instead, and its result
 * replaces the grid's items with the picked files' paths. Tapping a tile selects it and casts it
 * at once. The play, pause, stop and volume buttons act through the same helper, and all but play
 * first require a Wi-Fi connection.
 */
package com.jallavio.tvprojector.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.GlideImageLoader;
import app.media.MediaPathUtils;
import app.media.WifiUtils;
import app.util.ClickThrottle;
import app.util.Logger;
import app.util.ToastUtils;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.utils.MediaUtil;
import com.zhihu.matisse.MimeType;

import picker.MediaPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionDialog;
import permission.PermissionHelper;

import upnp.UpnpHelper;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView videoList;
	private VideoAdapter adapter;
	private View selectButton;
	private VideoActivity activity;
	private TextView titleView;

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = findViewById(R.id.tv_title);
		titleView.setText("视频投屏");
		
		videoList = findViewById(R.id.recyclerview_video);
		adapter = new VideoAdapter(this);
		videoList.setAdapter(adapter);
		videoList.setLayoutManager(new GridLayoutManager(this, 2));

		selectButton = findViewById(R.id.tv_select);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestStoragePermission();
			}
		});
		adapter.setOnItemClickListener(new VideoAdapter.VideoItemListener() {
			
			@Override
			public void onItemClick(MediaUtil.MediaItem item) {
				// Casting starts directly on tap; the play button later recasts whichever item the
				// adapter still marks as selected.
				UpnpHelper.getInstance().castVideo(new File(item.path));
			}
		});
		
		findViewById(R.id.btn_play).setOnClickListener(this);
		findViewById(R.id.btn_pause).setOnClickListener(this);
		findViewById(R.id.btn_stop).setOnClickListener(this);
		findViewById(R.id.btn_volume_add).setOnClickListener(this);
		findViewById(R.id.btn_volume_less).setOnClickListener(this);
		
	}

	/**
	 * 本地读取视频列表
	 */
	private void loadVideos() {
		List<MediaUtil.MediaItem> list = MediaUtil.getMediaList(this, MediaUtil.MediaType.VIDEO);
		adapter.setItems(list);
	}
	
	private void playSelected() {
		// The selection comes from the items' selected flags set by tile taps in VideoAdapter;
		// with none set, a toast asks the user to choose a video.
		MediaUtil.MediaItem item = adapter.getSelectedItem();
		if(item!=null) {
			UpnpHelper.getInstance().castVideo(new File(item.path));
		}else {
			ToastUtils.showCenteredLongToast("请选择一个视频");
		}
	}

	private void openPicker() {
		// When ClickThrottle.isFastClick reports a fast click the picker is not opened; any
		// exception from building or launching it is only printed.
		if(ClickThrottle.isFastClick()) return;
		try {
			// Up to 30 videos can be picked with counted choices, and the result returns to
			// onActivityResult under request code 0x21.
			MediaPicker.from(this)
					.mimeTypes(MimeType.ofVideo())// 选择 mime 的类型
					.countable(true)
					.maxSelectable(30)
					.showPreview(true)
					.requestedOrientation(-1)
					.thumbnailScale(0.3f)
					.imageEngine(new GlideImageLoader())
					.forResult(0x21);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestStoragePermission() {
		// Denying here closes the whole screen, not just the picker.
		PermissionHelper.checkPermissions(this, new PermissionCallback() {

			@Override
			public void onGranted() {
				openPicker();
			}

			@Override
			public void onDenied() {
				ToastUtils.showCenteredLongToast("请打开存储权限");
				VideoActivity.this.finish();
			}

		}, PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_VIDEO));
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, VideoActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each returned Uri is turned into a file path for the video type and wrapped in a new
		// MediaItem; the list then replaces whatever the grid showed, such as MediaUtil's video
		// list.
		if (requestCode == 0x21 && resultCode == RESULT_OK) {
			List<Uri> result = MediaPicker.obtainResult(data);
			List<MediaUtil.MediaItem> paths = new ArrayList<>();
			for (Uri uri : result) {
				MediaUtil.MediaItem item = new MediaUtil.MediaItem();
				String path = MediaPathUtils.getPathFromUri(this, uri,
						MediaPathUtils.TYPE_VIDEO);
				Logger.debug("Uri: " + uri.toString() + ", path:" + path);
				item.path = path;
				paths.add(item);
			}
			adapter.setItems(paths);
		}
	}
	
	@Override
	public void onClick(View v) {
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
		default:
		}
	}
	
	public void volumeDown() {
		// Each control returns before its toast and UPnP call when WifiUtils.ensureWifiConnected
		// gives false.
		if(!WifiUtils.ensureWifiConnected(this)) return;
		ToastUtils.showCenteredLongToast("减小音量");
		UpnpHelper.getInstance().volumeDown();
	}
	
	public void volumeUp() {
		if(!WifiUtils.ensureWifiConnected(this)) return;
		ToastUtils.showCenteredLongToast("增大音量");
		UpnpHelper.getInstance().volumeUp();
	}
	
	public void pause() {
		if(!WifiUtils.ensureWifiConnected(this)) return;
		ToastUtils.showCenteredLongToast("暂停");
		UpnpHelper.getInstance().pause();
	}
	
	public void stop() {
		if(!WifiUtils.ensureWifiConnected(this)) return;
		ToastUtils.showCenteredLongToast("停止投屏");
		UpnpHelper.getInstance().stopCasting();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		activity = this;
		initToolbar("视频投屏");
		
		initViews();
		
		String[] permissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE
		};
		// From Android 13 (TIRAMISU) the broad storage permission is replaced by READ_MEDIA_VIDEO,
		// so the array is swapped rather than extended.
		if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.TIRAMISU) {
			permissions = new String[] {
					Manifest.permission.READ_MEDIA_VIDEO
			};
		}
		new PermissionDialog(activity).setPermissions(permissions).setMessage("视频投屏功能需要读取手机里的视频文件，请赋权！")
			.setListener(new PermissionDialog.PermissionListener() {
							
							@Override
							public void onGranted() {
								loadVideos();
							}
							
							@Override
							public void onDenied() {
								VideoActivity.this.finish();
							}
						})
				.show();
	}
	
	/**
	 * Grid adapter that keeps a single selection through the items' own selected flags.
	 */
	public static class VideoAdapter extends
			BaseAdapter<MediaUtil.MediaItem> {

		private VideoItemListener listener;

		public VideoAdapter(Context context) {
			super(context);
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder,
				int position) {
			View content = holder.getView(R.id.layout_content);
			ImageView cover = (ImageView) holder.getView(R.id.iv_cover);
			final MediaUtil.MediaItem item = getItems().get(position);
			ImageUtil.getInstance().display(context,
					item.path, cover);
			// Both branches set a colour, blue for selected and white otherwise, because a
			// recycled view would keep the previous tile's background.
			if (item.selected) {
				content.setBackgroundColor(Color.parseColor("#0000FA"));
			} else {
				content.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing every flag first keeps at most one item selected, and
					// notifyDataSetChanged rebinds all tiles so the old highlight disappears.
					clearSelection();
					item.selected = true;
					notifyDataSetChanged();
					if (listener != null) {
						listener.onItemClick(item);
					}
				}

			});
		}

		/**
		 * Returns the first item whose flag is set, or null when none is, which playSelected turns
		 * into a prompt.
		 */
		public MediaUtil.MediaItem getSelectedItem() {
			List<MediaUtil.MediaItem> list = getItems();
			for (MediaUtil.MediaItem item : list) {
				if (item.selected) {
					return item;
				}
			}
			return null;
		}

		void clearSelection() {
			for (MediaUtil.MediaItem item : getItems()) {
				item.selected = false;
			}
		}

		public void setOnItemClickListener(VideoItemListener listener) {
			this.listener = listener;
		}

		interface VideoItemListener {
			void onItemClick(MediaUtil.MediaItem item);
		}

		@Override
		public int getItemLayoutId() {
			return R.layout.item_video_layout;
		}

	}


}
