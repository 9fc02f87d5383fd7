/*
 * Screen where the user picks a UPnP device and starts or stops screen mirroring to it through
 * StandInMirror. It owns a DeviceSelectDialog and passes each device online or offline event from
 * UpnpHelper to that dialog. It sets itself as UpnpHelper's listener in onCreate and again in
 * onRestart, since QuickActivity, which starts this screen, sets itself on the same singleton. The
 * toggle button reads the mirroring flag: when it is off, the screen first asks about sound and
 * then starts; when it is on, the screen stops.
 */
package com.jallavio.tvprojector.ui.le;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import device.DeviceInfo;

import app.media.NetworkNameHelper;
import app.util.ToastUtils;

import dialog.AlertDialogBuilder;

import screenmirror.StandInMirror;

import upnp.UpnpHelper;

import com.finger_playing.tvprojector.R;

public class MirrorActivity extends AppCompatActivity implements
		DeviceSelectDialog.DeviceSelectListener, UpnpHelper.CastListener {

	private TextView deviceNameView;
	private TextView statusView;
	private ImageView toggleButton;
	private DeviceSelectDialog selectDialog;
	private boolean mirroring;
	private Activity activity;
	private boolean soundEnabled;

	/**
	 * Reads the device from UpnpHelper at tap time. With no device selected, it only updates the
	 * status text and mirroring stays false.
	 */
	private void startMirroring() {
		DeviceInfo device = UpnpHelper.getInstance().getSelectedDevice();
		if (device == null) {
			statusView.setText("还未连接设备");
			return;
		}
		StandInMirror.start(device.getName(), soundEnabled);
		mirroring = true;
		statusView.setText(soundEnabled ? "正在镜像投屏（有声音）" : "正在镜像投屏（无声音）");
	}

	/**
	 * Each button stores its choice in soundEnabled before calling startMirroring, which reads
	 * that field for both the mirror call and the status text.
	 */
	private void showAudioPrompt() {
		new AlertDialogBuilder(this).setCancelable(true)
				.setTitle("提示")
				.setMessage("是否打开镜像声音")
				.setNegativeButton("不打开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						soundEnabled = false;
						startMirroring();
					}
				})
				.setPositiveButton("打开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						soundEnabled = true;
						startMirroring();
					}
				}).show();
	}

	/**
	 * Calls StandInMirror.stop and resets the flag and the status text each time, even if
	 * mirroring never started.
	 */
	public void stopMirroring() {
		StandInMirror.stop();
		mirroring = false;
		statusView.setText("已停止镜像投屏");
	}

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MirrorActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mirror);

		this.activity = this;
		selectDialog = new DeviceSelectDialog(this, this);
		// The dialog is built and a device search is started before any view lookup in this
		// screen; setDevices handles the dialog's own views not existing yet.
		selectDialog.setWifiName(NetworkNameHelper.getCurrentSsid(this));
		onRefresh();
		UpnpHelper.getInstance().setListener(this);
		findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastUtils.showCenteredLongToast("正在退出镜像投屏");
				// Leaves one second after the toast rather than at once, so the toast shows while
				// the screen is still open.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}
		});
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDialog.show();
			}
		});
		deviceNameView = (TextView) findViewById(R.id.tv_device);
		statusView = (TextView) findViewById(R.id.tv_status);
		toggleButton = (ImageView) findViewById(R.id.im_btn);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mirroring) {
					stopMirroring();
				} else {
					showAudioPrompt();
				}
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UpnpHelper.getInstance().setListener(this);
	}

	@Override
	public void onDeviceSelected(DeviceInfo device) {
		// Stores the choice in the shared UpnpHelper, where startMirroring later reads it, and
		// shows its name here.
		UpnpHelper.getInstance().setSelectedDevice(device);
		deviceNameView.setText("已连接 " + device.getName());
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
		// Online and offline both reload the helper's full current list rather than adding or
		// removing one device.
		selectDialog.setDevices(UpnpHelper.getInstance().getDevices());
	}

	@Override
	public void onDeviceOffline() {
		selectDialog.setDevices(UpnpHelper.getInstance().getDevices());
	}
}
