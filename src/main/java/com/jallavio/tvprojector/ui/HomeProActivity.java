/*
 * Hosts the main screen: a FragmentTabHost whose three tabs load ScreenRecordFragment,
 * MirrorGuideFragment and AboutFragment, with each tab identified by its entry in tabTitles.
 * onCreate starts the UpnpHelper singleton, builds the tabs, then shows a confirm dialog whose
 * button opens SearchDeviceActivity for a result. Tab switches come back through onTabChanged,
 * which recolors every indicator and maps the tab id back to an index kept in currentTab.
 */
package com.jallavio.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import app.util.Logger;

import com.privevia.assemble.base.BaseActivity;
import com.finger_playing.tvprojector.R;

import upnp.UpnpHelper;

import mirror.AboutFragment;
import mirror.MirrorGuideFragment;
import mirror.ScreenRecordFragment;

import dialog.DialogUtil;

public class HomeProActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    private FragmentTabHost tabHost;  //选项卡
    private FrameLayout tabContent;

    private FrameLayout adContainer;
    /**
     * tabClasses, tabIcons and tabTitles are parallel arrays read with the same index in initTabs
     * and createTabView, so they must keep the same length and order.
     */
    private Class tabClasses[] = {ScreenRecordFragment.class, MirrorGuideFragment.class, AboutFragment.class};

    private int tabIcons[] = {
            R.drawable.iv_index_selector,
            R.drawable.iv_screen_selector,
            R.drawable.iv_mine_selector,
    };
    private String[] tabTitles = {"首页", "投屏", "我的"};

    /**
     * 记录当前选中的tab
     */
    private int currentTab = 0;
    private Handler handler = new Handler();

    /**
     * Builds one indicator from the icon and title at index; the title is hidden, but
     * updateTabStyles still finds it by R.id.tv_title, so the tab_view layout must keep that id.
     */
    private View createTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(tabIcons[index]);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(tabTitles[index]);
        textView.setVisibility(View.GONE);
        return view;
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        tabContent = (FrameLayout) findViewById(R.id.realtabcontent);

        //fragment切换类
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);

        tabHost.getTabWidget().setDividerDrawable(null);
        //生成tab栏
        for (int i = 0; i < tabClasses.length; i++) {
            // setup above binds the host to the fragment manager and the realtabcontent container
            // and must run before any addTab; each tab's tag is its title, which onTabChanged
            // later receives as tabId.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));

            tabHost.addTab(tabSpec, tabClasses[i], null);
        }
        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(currentTab);

        updateTabStyles(tabHost);


        adContainer = (FrameLayout) findViewById(R.id.fl_ad_layout);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeProActivity.class);
        context.startActivity(intent);
    }

    private void updateTabStyles(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setTextSize(13);
            // Compares with the host's own current index rather than the currentTab field, so the
            // colors are right even though onTabChanged calls this before it updates currentTab.
            if (tabHost.getCurrentTab() == i) {
                tvTitle.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.tab_text_color));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pro);
        UpnpHelper.getInstance().start(this);

        initTabs();
        // Confirming opens SearchDeviceActivity for a result from this activity.
        DialogUtil.showConfirmDialog(this, "重要提示",
                "【请确保手机和电视连接在同一个Wifi中】\n如果不在同一个wifi中是无法进行投屏的，请按照要求操作，祝您投屏顺利",
                "确定", new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        SearchDeviceActivity.startForResult(HomeProActivity.this);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.debug("tabId:" + tabId);
        updateTabStyles(tabHost);
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        // Maps the id back to an index by title: selecting the second tab delivers its title, the
        // match is found at i = 1, and currentTab becomes 1. An empty or unmatched id leaves
        // currentTab unchanged, and a repeated title would resolve to its first match.
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabId.equals(tabTitles[i])) {
                currentTab = i;
                return;
            }
        }
    }
}
