/*
 * Hosts a SearchController fragment that runs a web search or opens a given URL, collects the
 * video URLs the fragment reports, and lists them so the user can cast any one of them.
 * startWithKeywords and startWithUrl each put one extra into the intent. onCreate builds the
 * views, then after a delay hands the keyword or the URL to the fragment. Found URLs gather in
 * foundUrls, newest first, and updateResultList pushes them to the adapter, opening the panel when
 * the search finishes. The playback buttons and each row's play icon go through the UpnpHelper
 * singleton, which must report a connected device first.
 */
package com.jallavio.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.WifiUtils;
import app.util.FragmentUtils;
import app.util.Logger;
import app.util.ToastUtils;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.image.ImageUtil;
import com.finger_playing.tvprojector.R;

import java.util.ArrayList;
import java.util.List;

import mirror.PathListFragment;
import mirror.SearchController;

import upnp.UpnpHelper;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

/**
 * 网页搜索页面
 * 
 */
public class WebSearchActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout wrapperLayout;
	private SearchController mainFragment;

	private String searchWords;
	private String searchUrl;
	private View projectorListView;
	private View closeButton;
	private View stopButton;
	private View pauseButton;
	private View playButton;
	private View volumeAddButton;
	private View volumeLessButton;

	private TextView projectorListTitle;
	private RecyclerView projectorRecycler;

	private VideoUrlAdapter adapter;
	/**
	 * Shared by the search callbacks and the adapter. It only grows in this class, so URLs from
	 * every page loaded during the activity's life stay listed.
	 */
	private List<String> foundUrls = new ArrayList<>();
	/**
	 * Created with the activity on the main thread, so Runnables posted from the search callbacks
	 * run on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Adds the URL to the shared PathListFragment.imagePaths list at most once, then checks Wi-Fi
	 * and the UPnP connection. A null or empty URL returns at once. With no connected device it
	 * shows a toast and casts nothing, but the URL is still recorded.
	 */
	private void playVideo(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (!PathListFragment.imagePaths.contains(url)) {
			PathListFragment.imagePaths.add(url);
		}

		WifiUtils.ensureWifiConnected(WebSearchActivity.this);
		UpnpHelper upnpHelper = UpnpHelper.getInstance();
		if (!upnpHelper.isConnected()) {
			ToastUtils.showLongToast("还未连接设备");
			return;
		}
		ToastUtils.showCenteredLongToast("播放");
		upnpHelper.castVideoUrl(url);
	}

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout. It shows the
	 * search fragment in fl_wraper, wires the fragment's callback, and sets up the hidden result
	 * panel and the five playback buttons.
	 */
	private void initViews() {
		wrapperLayout = (FrameLayout) findViewById(R.id.fl_wraper);
		mainFragment = new SearchController();
		FragmentUtils.showFragment(getSupportFragmentManager(), mainFragment, "", R.id.fl_wraper);
		mainFragment.setCallback(new SearchController.SearchCallback() {

			@Override
			public void onSearchStarted() {

			}

			@Override
			public void onVideoUrlFound(String url) {
				Logger.debug("onFindVideoUrl：" + url);
				// The newest URL goes to the top. The list change and the redraw are posted to the
				// handler built with the activity, so the adapter's list and title change on the
				// main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						foundUrls.add(0, url);
						updateResultList(false);
					}
				});
			}

			@Override
			public void onSearchFinished() {
				// Opens the panel even when nothing was found; with an empty list the title then
				// says that no video was found.
				updateResultList(true);
			}

			@Override
			public void onClose() {
				finish();
			}
		});

		closeButton = findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// projectorListView is assigned a few lines below, but this handler reads it only
				// on a click, after initViews has finished.
				projectorListView.setVisibility(View.GONE);
			}
		});
		projectorListView = findViewById(R.id.rl_projector_list);
		projectorListTitle = (TextView) findViewById(R.id.tv_projector_list_title);
		projectorRecycler = (RecyclerView) findViewById(R.id.recyclerView);
		// The panel starts hidden and opens only through updateResultList(true).
		projectorListView.setVisibility(View.GONE);

		adapter = new VideoUrlAdapter(this);
		projectorRecycler.setAdapter(adapter);
		projectorRecycler.setLayoutManager(new LinearLayoutManager(this));

		playButton = findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);

		pauseButton = findViewById(R.id.btn_pause);
		pauseButton.setOnClickListener(this);

		stopButton = findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(this);

		volumeAddButton = findViewById(R.id.btn_volume_add);
		volumeAddButton.setOnClickListener(this);

		volumeLessButton = findViewById(R.id.btn_volume_less);
		volumeLessButton.setOnClickListener(this);
	}

	/**
	 * Hands the whole foundUrls list to the adapter on every call, then picks the title by size.
	 * With 0 URLs it reports that none were found; with 1 or more it invites a tap on the cast
	 * button. The onVideoUrlFound path passes false, so each new URL refreshes the content without
	 * opening the panel.
	 */
	private void updateResultList(boolean showList) {
		if (showList) {
			projectorListView.setVisibility(View.VISIBLE);
		}
		adapter.setData(foundUrls);

		if (foundUrls.size() > 0) {
			projectorListTitle.setText("页面中发现多个视频\n点击投屏按钮开始投屏吧");
		} else {
			projectorListTitle.setText("页面中暂未发现视频\n请点击后退键继续搜索");
		}
	}

	/**
	 * 通过关键词打开一个网页搜索页
	 * 
	 * @param context context
	 * @param text text
	 */
	public static void startWithKeywords(Context context, String text) {
		Intent intent = new Intent(context, WebSearchActivity.class);
		// These extra keys must match the ones onCreate reads; the other key is left unset, which
		// is what lets onCreate choose search.
		intent.putExtra("extra_words", text);
		context.startActivity(intent);
	}

	/**
	 * 传递URL打开一个网页
	 * 
	 * @param context context
	 * @param url url
	 */
	public static void startWithUrl(Context context, String url) {
		Intent intent = new Intent(context, WebSearchActivity.class);
		intent.putExtra("extra_url", url);
		context.startActivity(intent);
	}

	public class VideoUrlAdapter extends BaseAdapter<String> {

		public VideoUrlAdapter(Context context) {
			super(context);
		}

		@Override
		public int getItemLayoutId() {
			return R.layout.layout_projector_item;
		}

		@Override
		public void bindItem(RecyclerViewHolder holder, int position) {
			// The same URL string serves as the row text, the thumbnail source for ImageUtil and
			// the target of the play icon.
			final String url = getData().get(position);
			TextView tvUrl = (TextView) holder.getView(R.id.tv_url);
			ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
			ImageView ivThumb = (ImageView) holder.getView(R.id.iv_thumb);

			ImageUtil.getInstance().display(context, url, ivThumb);

			ivPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playVideo(url);
				}
			});

			tvUrl.setText(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is used up in a fixed order: first to hide an open result panel, then to step back
		// in the fragment's web view history, and only then to leave the activity.
		if (projectorListView.getVisibility() == View.VISIBLE) {
			projectorListView.setVisibility(View.GONE);
		} else if (mainFragment != null && mainFragment.webView != null && mainFragment.webView.canGoBack()) {
			mainFragment.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Routes the five buttons registered in initViews by view id; any other view is ignored.
		if (v.getId() == R.id.btn_play) {
			startPlayback();
		} else if (v.getId() == R.id.btn_pause) {
			pausePlayback();
		} else if (v.getId() == R.id.btn_stop) {
			stopPlayback();
		} else if (v.getId() == R.id.btn_volume_add) {
			volumeUp();
		} else if (v.getId() == R.id.btn_volume_less) {
			volumeDown();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_search);
		initViews();

		Intent intent = getIntent();
		if (intent != null) {
			searchWords = intent.getStringExtra("extra_words");
			searchUrl = intent.getStringExtra("extra_url");
			// The fragment call runs 1000 ms later instead of here. Exactly one extra must be
			// non-empty: startWithKeywords leads to search, startWithUrl leads to loadUrl, and if
			// both extras or neither are set, nothing is loaded.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(searchWords) && TextUtils.isEmpty(searchUrl)) {
						mainFragment.search(searchWords);
					} else if (TextUtils.isEmpty(searchWords) && !TextUtils.isEmpty(searchUrl)) {
						mainFragment.loadUrl(searchUrl);
					}
				}
			}, 1000);
		}

	}

	/**
	 * Every control method below checks UpnpHelper's connection first; without a device it shows a
	 * toast and sends no command.
	 */
	void volumeDown() {
		UpnpHelper upnpHelper = UpnpHelper.getInstance();
		if (!upnpHelper.isConnected()) {
			ToastUtils.showLongToast("还未连接设备");
			return;
		}
		ToastUtils.showCenteredLongToast("减小音量");
		upnpHelper.volumeDown();
	}

	void volumeUp() {
		UpnpHelper upnpHelper = UpnpHelper.getInstance();
		if (!upnpHelper.isConnected()) {
			ToastUtils.showLongToast("还未连接设备");
			return;
		}
		ToastUtils.showCenteredLongToast("增大音量");
		upnpHelper.volumeUp();
	}

	void pausePlayback() {
		UpnpHelper upnpHelper = UpnpHelper.getInstance();
		if (!upnpHelper.isConnected()) {
			ToastUtils.showLongToast("还未连接设备");
			return;
		}
		ToastUtils.showCenteredLongToast("暂停");
		upnpHelper.pause();
	}

	/**
	 * Unlike the other controls, play also runs the Wi-Fi check, as playVideo does. It resumes the
	 * current cast rather than sending a new URL.
	 */
	void startPlayback() {
		WifiUtils.ensureWifiConnected(WebSearchActivity.this);
		UpnpHelper upnpHelper = UpnpHelper.getInstance();
		if (!upnpHelper.isConnected()) {
			ToastUtils.showLongToast("还未连接设备");
			return;
		}
		ToastUtils.showCenteredLongToast("播放");
		upnpHelper.resume();
	}

	void stopPlayback() {
		UpnpHelper upnpHelper = UpnpHelper.getInstance();
		if (!upnpHelper.isConnected()) {
			ToastUtils.showLongToast("还未连接设备");
			return;
		}
		ToastUtils.showCenteredLongToast("停止");
		upnpHelper.stopCasting();
	}

}
