/*
 * Quick cast screen: the user picks a video, image or audio file through the system content
 * picker, chooses a UPnP device in a DeviceSelectDialog, and controls playback from a round menu.
 * onActivityResult stores the picked Uri and media type. The play item turns them into a File and
 * hands it to the matching UpnpHelper cast method. Device search starts when the dialog is built
 * in onCreate. This screen registers as UpnpHelper's listener in onCreate and onRestart, so device
 * changes reach the dialog.
 */
package com.jallavio.tvprojector.ui.le;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import device.DeviceInfo;

import app.media.BitmapLoader;
import app.media.MediaPathUtils;
import app.media.NetworkNameHelper;
import app.media.WifiUtils;
import app.util.ToastUtils;

import com.privevia.assemble.base.BaseActivity;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.views.RoundMenuView;
import com.jallavio.tvprojector.ui.views.RoundMenuView.RoundMenuItem;

import permission.PermissionDialog;
import permission.PermissionHelper;

import upnp.UpnpHelper;

public class QuickActivity extends BaseActivity implements View.OnClickListener, DeviceSelectDialog.DeviceSelectListener,
		UpnpHelper.CastListener {

	private int mediaType;
	/**
	 * Set together with mediaType in onActivityResult; while it is null, the play item does
	 * nothing.
	 */
	private Uri mediaUri;
	private long mediaPosition;
	private boolean playing;
	private boolean paused;
	
	/**
	 * Distinct request codes that tell onActivityResult which picker a result came from, and so
	 * which media type to store.
	 */
	private final int videoRequestCode = 0x41;
	private final int imageRequestCode = 0x83;
	private final int audioRequestCode = 0x84;

	private Button selectMediaButton;
	private Button searchButton;
	private TextView mediaPathView;

	private DeviceSelectDialog selectDialog;
	private RoundMenuView roundMenuView;

	@Override
	public void onDeviceSelected(DeviceInfo device) {
		// Only stores the choice in UpnpHelper; the cast and control calls on this screen go
		// through the same singleton.
		UpnpHelper.getInstance().setSelectedDevice(device);
	}

	@Override
	public void onRefresh() {
		// Searches again and shows the devices known so far; later answers come through
		// onDeviceOnline.
		UpnpHelper.getInstance().search();
		selectDialog.setDevices(UpnpHelper.getInstance().getDevices());
	}

	@Override
	public void onDeviceOnline() {
		selectDialog.setDevices(UpnpHelper.getInstance().getDevices());
	}

	@Override
	public void onDeviceOffline() {
		selectDialog.setDevices(UpnpHelper.getInstance().getDevices());
	}

	/**
	 * Must follow setContentView. It builds four outer menu items with the same colours and a
	 * bitmap icon each, adds them in the order volume down, pause, volume up, play, then puts stop
	 * in the center.
	 */
	private void initViews() {
		mediaPathView = (TextView) findViewById(R.id.tv_media_select_path);

		findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showCenteredLongToast("退出");
				finish();
			}
		});
		findViewById(R.id.tv_mirror).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hostActivity is set in onCreate before initViews runs, so it is ready when this
				// is clicked.
				MirrorActivity.start(hostActivity);
			}
		});
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);

		selectMediaButton = (Button) findViewById(R.id.btn_select_media);
		selectMediaButton.setOnClickListener(this);

		roundMenuView = findViewById(R.id.roundMenuView);
		RoundMenuItem volumeDownItem = new RoundMenuItem();
		volumeDownItem.selectedColor = Color.parseColor("#f2f2f2");
		volumeDownItem.strokeColor = Color.parseColor("#CCCCCC");

		volumeDownItem.icon = BitmapLoader.loadBitmapResource(this, R.drawable.control_icon_volume_down);
		volumeDownItem.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showCenteredShortToast(("减小音量"));
				UpnpHelper.getInstance().volumeDown();
			}
		};
		roundMenuView.addItem(volumeDownItem);

		RoundMenuItem pauseItem = new RoundMenuItem();
		pauseItem.selectedColor = Color.parseColor("#f2f2f2");
		pauseItem.strokeColor = Color.parseColor("#CCCCCC");

		pauseItem.icon = BitmapLoader.loadBitmapResource(this, R.mipmap.control_icon_pause);
		pauseItem.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paused = true;
				ToastUtils.showCenteredShortToast(("暂停"));
				UpnpHelper.getInstance().pause();
			}
		};
		roundMenuView.addItem(pauseItem);

		RoundMenuItem volumeUpItem = new RoundMenuItem();
		volumeUpItem.selectedColor = Color.parseColor("#f2f2f2");
		volumeUpItem.strokeColor = Color.parseColor("#CCCCCC");

		volumeUpItem.icon = BitmapLoader.loadBitmapResource(this, R.drawable.control_icon_volume_up);
		volumeUpItem.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showCenteredShortToast(("增大音量"));
				UpnpHelper.getInstance().volumeUp();
			}
		};
		roundMenuView.addItem(volumeUpItem);

		RoundMenuItem playItem = new RoundMenuItem();
		playItem.selectedColor = Color.parseColor("#f2f2f2");
		playItem.strokeColor = Color.parseColor("#CCCCCC");

		playItem.icon = BitmapLoader.loadBitmapResource(this, R.mipmap.control_icon_play);
		playItem.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If playing is set, the tap only sets paused and sends nothing. Otherwise it
				// casts the stored pick, and returns without a toast when no file has been picked.
				if (playing) {
					ToastUtils.showCenteredShortToast(("播放"));
					paused = true;
				} else {
					if(mediaUri==null){
						return;
					}
					ToastUtils.showCenteredShortToast(("播放"));
					playMedia(mediaType, mediaUri, (int) mediaPosition);
				}
			}
		};
		roundMenuView.addItem(playItem);

		initStopButton();
	}

	/**
	 * Resolves the content Uri to a filesystem path through MediaPathUtils and casts that File.
	 * Any type other than video or image, including TYPE_AUDIO, goes to castAudio.
	 */
	public void playMedia(int mediaType, Uri mediaUri, int mediaPosition) {
		File file = new File(MediaPathUtils.getPathFromUri(this, mediaUri, mediaType));
		if (mediaType == MediaPathUtils.TYPE_VIDEO) {
			UpnpHelper.getInstance().castVideo(file);
		} else if (mediaType == MediaPathUtils.TYPE_IMAGE) {
			UpnpHelper.getInstance().castImage(file);
		} else {
			UpnpHelper.getInstance().castAudio(file);
		}
	}
	private void initStopButton() {
		// The center of the round menu is the stop control; it ends the current cast through
		// UpnpHelper.
		roundMenuView.setCenter(Color.parseColor("#FFF1F1F1"), Color.parseColor("#FFF1F1F1"), Color.parseColor("#33CCCCCC"), 2, 0.33, BitmapLoader.loadBitmapResource(this, R.mipmap.control_icon_stop), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.showCenteredShortToast(("停止播放"));
				UpnpHelper.getInstance().stopCasting();
			}
		});
	}

	/**
	 * onRefresh reads selectDialog, so the dialog must be created first. The SSID is stored now,
	 * so the dialog shows it when it is first opened.
	 */
	private void initSelectDialog() {
		selectDialog = new DeviceSelectDialog(this, this);
		String currentSsid = NetworkNameHelper.getCurrentSsid(hostActivity);
		selectDialog.setWifiName(currentSsid);
		onRefresh();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, QuickActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Only RESULT_OK results for the three request codes update the label and the file to cast; a
	 * cancelled pick leaves the previous one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == videoRequestCode && resultCode == Activity.RESULT_OK) {
			mediaType = MediaPathUtils.TYPE_VIDEO;
			// data is read only on RESULT_OK. getDocumentName supplies the label shown, while the
			// Uri itself is kept for playMedia.
			mediaUri = data.getData();
			String path = WifiUtils.getDocumentName(this, data.getData());
			mediaPathView.setText("已选择 "+path);
		} else if(requestCode == imageRequestCode && resultCode == Activity.RESULT_OK){
			mediaType = MediaPathUtils.TYPE_IMAGE;
			mediaUri = data.getData();
			String path = WifiUtils.getDocumentName(this, data.getData());
			mediaPathView.setText("已选择 "+path);
		} else if(requestCode == audioRequestCode && resultCode == Activity.RESULT_OK){
			mediaType = MediaPathUtils.TYPE_AUDIO;
			mediaUri = data.getData();
			String path = WifiUtils.getDocumentName(this, data.getData());
			mediaPathView.setText("已选择 "+path);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_search == v.getId()) {
			selectDialog.show();
		} else if (R.id.btn_select_media == v.getId()) {

			// The media picker opens only after the storage permissions are granted. Denying them
			// closes the whole activity.
			PermissionDialog permissionDialog = new PermissionDialog(this)
					.setPermissions(PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_VIDEO,
							Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO))
					.setMessage("投屏功能需要读取手机里的文件，请赋权！")
					.setListener(new PermissionDialog.PermissionListener() {
						@Override
						public void onGranted() {
							// The popup is anchored to the tapped button. Each choice opens
							// ACTION_GET_CONTENT filtered by a MIME type, with its own request
							// code, so onActivityResult stores the matching media type.
							new MediaTypePopup(v, new MediaTypePopup.OnMediaTypeListener() {
								@Override
								public void onVideoSelected() {
									Intent intent = new Intent();
									intent.setType("video/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent, videoRequestCode);
								}

								@Override
								public void onAudioSelected() {
									Intent intent = new Intent();
									intent.setType("audio/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent, audioRequestCode);
								}

								@Override
								public void onImageSelected() {
									Intent intent = new Intent();
									intent.setType("image/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent, imageRequestCode);
								}
							});
						}
						@Override
						public void onDenied() {
							finish();
						}
					});
			permissionDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick);
		// Must come before initViews and initSelectDialog, which both read hostActivity.
		hostActivity = this;

		initViews();
		// Also starts a device search at once through onRefresh.
		initSelectDialog();
		UpnpHelper.getInstance().setListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// MirrorActivity, opened from this screen, sets itself as UpnpHelper's listener;
		// registering again here sends device events back to this screen's dialog.
		UpnpHelper.getInstance().setListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
