/*
 * Shows the splash layout, initialises the ad SDK with empty callbacks, then gates entry on the
 * disclaimer. If the disclaimer was already agreed, the app goes straight to HomeProActivity.
 * Otherwise a non-cancelable DisclaimerDialog either opens home and saves the agreement, or closes
 * the splash. Back and Home key events are consumed so they never reach default handling.
 */
package com.jallavio.tvprojector.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusBarWrapper;

import com.finger_playing.tvprojector.R;

import ads.AdManager;

import config.UrlConst;

import dialog.DisclaimerDialog;

public class SplashActivity extends AppCompatActivity {

	
	private void gotoHome() {
		HomeProActivity.start(this);
		// Finishing the splash removes it from the back stack, so pressing back on the home screen
		// does not return here.
		finish();
	}
	
	private void initAdView() {
		adLayout = findViewById(R.id.fl_ad_layout);
		
	}
	
	private FrameLayout adLayout;
	private void initSdk() {
		new AdManager().init(new AdManager.AdListener() {
			@Override
			public void onFailure() {
			}
			
			@Override
			public void onSuccess() {
			}
			
		});
	}
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_project_splash);
		StatusBarWrapper.applyStatusBar(this);
		initSdk();
		initAdView();
		
		showPrivacyDialog();
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	private DisclaimerDialog dialog;
	void showPrivacyDialog() {
		boolean isAgreed = DisclaimerDialog.isAgreed();
		if(isAgreed) {
			gotoHome();
		}else {
			// The dialog is built once and kept in the field, so a repeat call shows the same
			// instance.
			if (dialog == null) {  
				synchronized (SplashActivity.class) {  
					if (dialog == null) {  
						dialog = new DisclaimerDialog(this, "不同意", "http://cms.example/content/page?id=263", UrlConst.PRIVACY, new DisclaimerDialog.DisclaimerListener() {
							
							@Override
							public void onDisagree() {
								dialog.dismiss();
								SplashActivity.this.finish();
							}
							
							@Override
							public void onAgree() {
								dialog.dismiss();
								DisclaimerDialog.setAgreed(true);
								gotoHome();
							}
						});
					}  
				}
			}
			dialog.setCancelable(false);
			dialog.show();
		}
		
	}

}
