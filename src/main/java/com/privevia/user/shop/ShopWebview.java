/*
 * A web view for shop pages that exposes a JsBridge object to the page's JavaScript under the name
 * js_call, registered by each constructor. Through it the page can read the logged-in user as
 * JSON, open another same-site page in a new ShopWebActivity, show a toast or start a payment.
 * Scroll changes go to a single listener, which ShopWebActivity uses to gate pull-to-refresh.
 */
package com.privevia.user.shop;

import app.util.Logger;
import app.util.ToastUtils;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.user.login.util.LoginUtil;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.privevia.assemble.webview.ProgressWebView;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.payment.ui.PayActivity;

public class ShopWebview extends ProgressWebView {

	public ShopWebview(Context context) {
		super(context);
		registerJsBridge();
	}

	void registerJsBridge() {
		JsBridge jsBridge = new JsBridge(getContext());
		this.addJsInterface(jsBridge, "js_call");
	}

	public ShopWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerJsBridge();
	}

	public ShopWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerJsBridge();
	}

	// 暴露给js调用的方法
	public class JsBridge {

		Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public String getUserInfo() {
			UserDO udo = LoginUtil.getUserInfo();

			String headimgURL = udo.getHeadimg();
			if (TextUtils.isEmpty(headimgURL)) {
				headimgURL = LoginUtil.getHeadPath();
				if (!TextUtils.isEmpty(headimgURL)) {
					headimgURL = "file:///" + headimgURL;
				}
			}

			ShopUserInfo shopUserInfo = new ShopUserInfo();
			shopUserInfo.headimg = headimgURL;
			shopUserInfo.pkg = PackageUtil.getPackageName(context);
			shopUserInfo.nickname = udo.nickname;
			shopUserInfo.userid = String.valueOf(udo.id);
			return JSON.toJSON(shopUserInfo).toString();
		}

		@JavascriptInterface
		public void jump(String title, String url) {
			Logger.debug("title:" + title + ", url:" + url);
			// Only pages of the shop's own site open with this bridge.
			Uri shop = Uri.parse(ShopWebActivity.shopUrl);
			Uri target = Uri.parse(url);
			if (!shop.getScheme().equals(target.getScheme()) || !shop.getHost().equals(target.getHost())) {
				return;
			}
			ShopWebActivity.launch(context, title, url);
		}

		@JavascriptInterface
		public void toast(String txt) {
			Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void pay(int fee, String id, String notifyUrl) {
			if (!LoginUtil.isLogin()) {
				ToastUtils.showLongToast("请先登录");
				return;
			}
			// The payment screen gets a PayResultCallback built from this bridge and notifyUrl.
			PayActivity.launch(context, fee, id, new PayResultCallback(this, notifyUrl));
		}

	}

	// ---------- on scroll events -----------

	private ScrollListener scrollListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != scrollListener) {
			// t is the new vertical offset, 0 when the page is at its top.
			scrollListener.onScrolled(t);
		}
	}

	public void setOnScrollListener(ScrollListener l) {
		this.scrollListener = l;
	}

	public interface ScrollListener {
		void onScrolled(int lastY);
	}
}
