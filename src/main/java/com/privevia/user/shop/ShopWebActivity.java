/*
 * Shows one shop page in a ShopWebview, taking its title and URL from intent extras that launch
 * fills in under the same keys. onCreate closes the screen with a toast when the URL is empty or
 * no user is logged in, and only then builds the views. Pull-to-refresh reloads the same URL and
 * is turned on only while the page is scrolled to the very top, and Back steps through the web
 * history before leaving the screen.
 */
package com.privevia.user.shop;

import app.util.ToastUtils;
import app.lib.user.Ids;
import app.lib.user.Layouts;
import com.privevia.user.login.util.LoginUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.user.shop.ShopWebview.ScrollListener;

/** 
 * @function 商城WebActivity
 */
public class ShopWebActivity extends BaseActivity {

	// swipeRefreshLayout
	SwipeRefreshLayout swipeRefreshLayout;

	// 标题
	private TextView titleView;
	// 返回按钮
	private ImageView backButton;
	// 个人中心按钮
	private View personButton;

	// webView
	ShopWebview webView;

	// 标题
	private String title;
	// url
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_shop_web);

		// 取参
		title = getIntent().getStringExtra("extra_title");
		url = getIntent().getStringExtra("extra_url");
		// Both checks run before initViews, so a screen closed here never loads a page.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showLongToast("can not load empey url");
			finish();
			return;
		}
		if (!LoginUtil.isLogin()) {
			ToastUtils.showLongToast("请先登录");
			finish();
			return;
		}

		initViews();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void initViews() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(Ids.layout_swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				webView.loadUrl(url);
				// The spinner is cleared at once, not when the reload finishes.
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		titleView = (TextView) findViewById(Ids.tv_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		webView = (ShopWebview) findViewById(Ids.shopWebview);
		webView.setOnScrollListener(new ScrollListener() {
			
			@Override
			public void onScrolled(int lastY) {
				// The web view reports its vertical offset; while scrolled into the page a swipe
				// down scrolls it instead of refreshing.
				swipeRefreshLayout.setEnabled(lastY==0);
			}
		});
		webView.loadUrl(url);

		backButton = (ImageView) findViewById(Ids.iv_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopWebActivity.this.onBackPressed();
			}
		});

		personButton = findViewById(Ids.iv_person);
		// Only the exact shop home URL shows the person button; any other page, even on the same
		// site, hides it.
		if (ShopWebActivity.shopUrl.equals(url)) {
			personButton.setVisibility(View.VISIBLE);
		} else {
			personButton.setVisibility(View.GONE);
		}
		personButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * 目前商城地址
	 */
	public static String shopUrl = "https://cms.example/H5/shop/index.html";
	/**
	 * 个人中心地址
	 */
	public static String userCenterUrl = "https://cms.example/H5/shop/userCenter.html";

	public static void launch(Context context, String title, String url) {
		Intent intent = new Intent(context, ShopWebActivity.class);
		// These keys must match the ones onCreate reads.
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_url", url);
		context.startActivity(intent);
	}

}
