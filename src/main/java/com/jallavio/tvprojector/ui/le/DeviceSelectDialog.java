/*
 * Dialog that lists UPnP devices to pick from, with a refresh button, the current Wi-Fi name and
 * an empty-state layout. The owner may call setDevices and setWifiName before the dialog is first
 * shown; both values are kept in fields and applied again in onCreate once the views exist.
 * Refresh starts spinning the icon and asks the listener to search, and the next setDevices stops
 * the spin. Choosing a row passes the device to the listener and closes the dialog.
 */
package com.jallavio.tvprojector.ui.le;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import device.DeviceInfo;
import device.DeviceItemHolder;

import app.media.MainExecutor;
import app.util.Logger;

import com.finger_playing.tvprojector.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import select.SelectAdapter;

public class DeviceSelectDialog extends Dialog {

	private SelectAdapter<DeviceInfo> deviceAdapter;
	private DeviceSelectListener listener;
	private List<DeviceInfo> devices;
	private TextView wifiNameView;
	private String wifiName;
	private RecyclerView deviceRecycler;
	private LinearLayout emptyLayout;
	private ImageView refreshButton;

	public DeviceSelectDialog(Context context, DeviceSelectListener listener) {
		super(context, R.style.loadingDialog);
		this.listener = listener;
	}

	public void setDevices(List<DeviceInfo> devices) {
		this.devices = devices;
		if (deviceAdapter == null) {//防止控件未初始化造成崩溃
			return;
		}
		// A null list is turned into an empty one, which shows the empty layout. The adapter and
		// view changes are posted through MainExecutor.postToMain, so callers on any thread get
		// their UI work done there.
		final List<DeviceInfo> list = devices == null ? new ArrayList<DeviceInfo>() : devices;
		MainExecutor.getInstance().postToMain(new Runnable() {
			@Override
			public void run() {
				Logger.info("setDevices:" + list.size());
				deviceAdapter.setData(list);
				// Visibility follows the adapter count after setData: 0 items shows the empty
				// layout, 1 or more shows the list.
				if (deviceAdapter.getItemCount() > 0) {
					deviceRecycler.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				} else {
					deviceRecycler.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
				// Stops the spin started by the refresh click, whether or not any device was
				// found.
				refreshButton.clearAnimation();
			}
		});
	}

	@SuppressLint("SetTextI18n")
	public void setWifiName(final String wifiName) {
		// Before onCreate the view is still null, so only the field is stored and onCreate applies
		// it later. A null name shows as nothing after the label.
		if (wifiNameView != null) {
			wifiNameView.setText("当前连接WIFI：" + (wifiName == null ? "" : wifiName));
		}
		this.wifiName = wifiName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_select_link_service);

		// Centers the window at full width and content height, with no padding on the decor view.
		Window window = Objects.requireNonNull(getWindow());
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
		findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceSelectDialog.this.dismiss();
			}
		});

		refreshButton = (ImageView) findViewById(R.id.im_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rotation keeps going after this handler returns; clearAnimation in
				// setDevices ends it.
				Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.icon_rotate);
				rotate.setInterpolator(new LinearInterpolator());
				refreshButton.startAnimation(rotate);
				//开始搜索设备
				listener.onRefresh();
			}
		});
		wifiNameView = (TextView) findViewById(R.id.tv_wifi);
		setWifiName(wifiName);

		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		emptyLayout.setVisibility(View.GONE);

		deviceRecycler = (RecyclerView) findViewById(R.id.recycler);
		// Every row uses the same cell layout and a DeviceItemHolder, whatever its position or
		// device.
		deviceAdapter = new SelectAdapter<DeviceInfo>() {
			@Override
			protected int getItemLayoutId(int position, DeviceInfo item) {
				return R.layout.cell_select_link_service;
			}

			@Override
			protected SelectAdapter.ItemHolder<DeviceInfo> createViewHolder(View itemView,
					int position) {
				return new DeviceItemHolder(itemView);
			}
		};

		deviceRecycler.setAdapter(deviceAdapter);
		deviceAdapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener<DeviceInfo>() {
			@Override
			public void onItemClick(SelectAdapter.ItemHolder<DeviceInfo> holder, DeviceInfo item) {
				// The listener receives the device before the dialog is dismissed.
				listener.onDeviceSelected(item);
				DeviceSelectDialog.this.dismiss();
			}

			@Override
			public void onItemLongClick(SelectAdapter.ItemHolder<DeviceInfo> holder, DeviceInfo item) {
			}
		});

		// Applies any list stored before the views existed; deviceAdapter is set by now, so the
		// early return in setDevices no longer skips it.
		setDevices(devices);
	}


	/**
	 * Callbacks from the dialog to its owner: a chosen device, or a tap on refresh.
	 */
	public interface DeviceSelectListener {
		/**
		 * 选择了某个设备
		 *
		 * @param deviceInfo device
		 */
		void onDeviceSelected(DeviceInfo deviceInfo);

		void onRefresh();
	}
}
