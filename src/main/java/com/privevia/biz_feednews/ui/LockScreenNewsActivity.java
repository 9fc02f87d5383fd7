/*
 * Shows recommended news over the lock screen, with a slide-to-unlock view that closes it. start
 * launches the screen only when the config switch is on. onCreate makes the window full screen and
 * able to show over the keyguard, and closes it when the network is neither wifi nor 4G. It then
 * holds a wifi lock, adds the news fragment and registers a receiver. The receiver finishes the
 * screen on the home, recent apps or assist reasons of a close-system-dialogs broadcast, or on
 * ACTION_FINISH. onDestroy unregisters the receiver and releases the lock.
 */
package com.privevia.biz_feednews.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.privevia.assemble.base.BaseActivity;
import app.util.FragmentUtils;
import app.util.Logger;
import com.privevia.assemble.utils.NetworkUtils;
import com.privevia.biz_base.appconfig.AppConfigManager;
import com.privevia.biz_feednews.R;
import com.privevia.biz_feednews.news.NewsWebFragment;
import com.privevia.biz_feednews.view.SlideLockView;
import com.romainpiel.shimmer.ShimmerTextView;

public class LockScreenNewsActivity extends BaseActivity {
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("onReceive: action: " + action);
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// android.intent.action.CLOSE_SYSTEM_DIALOGS
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					Logger.debug("reason: homekey");
					finish();
				} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
					Logger.debug("reason: recentapps");
					finish();
				} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
					Logger.debug("reason: lock");
				} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
					Logger.debug("reason: assist");
					finish();
				} else {
					Logger.debug("reason: " + reason);
				}
			} else if (ACTION_FINISH.equals(action)) {
				Logger.debug("ACTION_FINISH");
				finish();
			}
		}
	};

	/**
	 * Sending a broadcast with this action to the app closes this screen.
	 */
	public static final String ACTION_FINISH ="com.privevia.biz_feednews.ui.LockScreenNewsActivity.FINISH";
	private IntentFilter mIntentFilter;
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

	private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
	private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	private SlideLockView slideLockView;
	// Held while the screen exists and released when it is destroyed.
	private WifiManager.WifiLock wakeLock;
	private ShimmerTextView shimmerTextView;
	private NewsWebFragment newsWebFragment;

	public static void start(Context context) {
		if (AppConfigManager.isScreenLockNewsOpen()) {
			Intent intent = new Intent(context, LockScreenNewsActivity.class);
			// NEW_TASK lets a non-activity context, such as a service or receiver, start this
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else {
			Logger.debug("锁屏展示开关已关闭");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_lock_screen_news);
		// finish only schedules the close, so the rest of onCreate still runs; the lock and
		// receiver set up below are undone in onDestroy.
		if (!NetworkUtils.isWifiOr4G(LockScreenNewsActivity.this)) {
			//非wifi和4G下，不展示
			finish();
		}
		 WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
	       // WIFI_MODE_FULL keeps the wifi radio active while the lock is held.
	       wakeLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");  
	        
	        wakeLock.acquire();  
		initView();
		initIntent();
	}

	private void initView() {
		slideLockView = findViewById(R.id.lockview);
		slideLockView.setmLockListener(new SlideLockView.OnLockListener() {
			@Override
			public void onOpenLockSuccess() {
				finish();
			}
		});

		newsWebFragment = new NewsWebFragment().setTargetBlank(false).setType(NewsWebFragment.NewsType.TUIJIAN);
		FragmentUtils.showFragment(getSupportFragmentManager(), newsWebFragment, "", R.id.fl_news_wrapper);
	}


	private void initIntent() {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mIntentFilter.addAction(ACTION_FINISH);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		// From API 33 a receiver must say whether other apps may reach it; the system's
		// broadcasts still arrive at one that is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, mIntentFilter);
		}
	}


	@Override
	public void onBackPressed() {
		// Back only steps the web page back; when the page cannot go back, the key does nothing,
		// so the screen closes by sliding, the home, recent apps or assist keys, or ACTION_FINISH.
		if (newsWebFragment.canGoBack()) {
			newsWebFragment.goBack();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		// Checking isHeld avoids releasing a lock that is not currently held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

}
