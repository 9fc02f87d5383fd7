/*
 * Lists the UPnP devices held by the UpnpHelper singleton and lets the user pick one to cast to.
 * The list is read from UpnpHelper during view setup, on each resume, on each pull-to-refresh and
 * whenever the helper reports a device going online or offline. refreshDeviceState pushes it into
 * the adapter, toggles the empty-list hint and shows the selected device. Tapping a device makes
 * it the helper's selected device, sets RESULT_OK and closes the screen, which is what a caller
 * using startForResult receives.
 */
package com.jallavio.tvprojector.ui;

import device.DeviceInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.WifiUtils;
import app.util.ToastUtils;

import com.privevia.assemble.base.BaseActivity;
import com.finger_playing.tvprojector.R;

import java.util.List;

import upnp.UpnpHelper;

import adapter.DeviceAdapter;

import dialog.DialogUtil;

public class SearchDeviceActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set in onCreate before initViews, since initViews hands it to the adapter and onRefresh
	 * later uses it as the dialog's context.
	 */
	private SearchDeviceActivity activity;
	private TextView hintTitle, statusText;
	private View refreshHint, guideButton,guideLayout;
	private List<DeviceInfo> devices;
	/**
	 * Starts at 3 and is incremented after each refresh's check, so the no-device dialog can only
	 * appear on the third refresh (value 5), and only if the list is still empty then.
	 */
	private int retryCount = 3;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView deviceList;
	private DeviceAdapter adapter;
	private FrameLayout adLayout;

	private void initViews() {
		adLayout = findViewById(R.id.ad_layout);
		hintTitle = findViewById(R.id.tv_hint_title);
		View back = findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		guideButton = findViewById(R.id.tv_guide);
		guideLayout = findViewById(R.id.ll_guide);
		guideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntroduceActivity.start(SearchDeviceActivity.this);
			}
		});
		statusText = findViewById(R.id.tv_hint_device);
		WifiUtils.getWifiSsid(this);
		refreshHint = findViewById(R.id.rl_refresh_hint);
		
		refreshLayout = findViewById(R.id.srl_refresh);
		refreshLayout.setOnRefreshListener(this);
		
		deviceList = findViewById(R.id.rv_devices);
		deviceList.setLayoutManager(new LinearLayoutManager(this));
		adapter = new DeviceAdapter(activity);
		deviceList.setAdapter(adapter);
		devices = UpnpHelper.getInstance().getDevices();
		adapter.setItems(devices);
		adapter.setOnDeviceClickListener(new DeviceAdapter.OnDeviceClickListener() {

			@Override
			public void onDeviceClick(int position, View view, DeviceInfo item) {
				ToastUtils.showCenteredLongToast("已连接 "+item.getName());
				statusText.setText("已连接 "+item.getName());
				UpnpHelper.getInstance().setSelectedDevice(item);
				setResult(RESULT_OK);
				finish();
			}
		});
		
		// This listener lets device changes update the list while the screen is open, not only on
		// refresh or resume.
		UpnpHelper.getInstance().setListener(new UpnpHelper.CastListener() {
			
			@Override
			public void onDeviceOffline() {
				refreshDeviceState();
			}
			
			@Override
			public void onDeviceOnline() {
				refreshDeviceState();
			}
		});
	}

	public static void startForResult(Activity activity) {
		activity.startActivityForResult(new Intent(activity, SearchDeviceActivity.class), 0x21);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, SearchDeviceActivity.class));
	}
	
	@Override
	public void onRefresh() {
		// The state is refreshed right after search is called, so it shows the devices UpnpHelper
		// holds at that moment, and the spinner is stopped at once rather than when the search
		// ends.
		UpnpHelper.getInstance().search();
		refreshDeviceState();
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		
		// Suggest restarting the app when a refresh still finds no device
		if((adapter.getItems()==null||adapter.getItems().size()==0)&&retryCount==5) {
			DialogUtil.showConfirmDialog(activity, "重要提示", "【抱歉，还没搜索到设备，请确保手机和电视连接在一个wifi上，重启一下app，请按照要求操作，祝您投屏顺利", "确定", new DialogUtil.ConfirmCallback() {
				@Override
				public void onConfirm() {
					exitApp();
				}
			});
		}
		retryCount++;
	}
	
	void refreshDeviceState() {
		if(UpnpHelper.getInstance().getDevices()!=null&&UpnpHelper.getInstance().getDevices().size()>0) {
			refreshHint.setVisibility(View.GONE);
		}else {
			refreshHint.setVisibility(View.VISIBLE);
		}
		adapter.setItems(UpnpHelper.getInstance().getDevices());
		if(UpnpHelper.getInstance().getSelectedDevice()!=null) {
			statusText.setText("已连接"+UpnpHelper.getInstance().getSelectedDevice().getName());
		}
	}
	
	void exitApp() {
		finish();
		// System.exit(0) ends the whole process once this screen is finished.
		System.exit(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect);
		activity = this;
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshDeviceState();
	}
}
