/*
 * Builds the home screen: inflates its layout once, wires buttons to the introduction, device
 * search and web search screens, and sets up a 7-day sign-in view, config-toggled recommend and
 * bookmark panels, a daily task list and a banner ad. The connected device name from DlanManager
 * is shown when the view is created and again on every resume. Signing in or claiming a task
 * credits gold through GoldManager straight away, and a completed reward video credits the same
 * amount a second time. The task adapter is built in initView, so onResume relies on onCreateView
 * having run first.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.advertisement.api.AdConfigManager;
import com.privevia.advertisement.base.LionAdManager;
import com.privevia.advertisement.base.RewardEntity;
import com.privevia.advertisement.base.RewardVideoListener;
import app.util.Logger;
import app.util.ToastUtils;
import com.privevia.user.login.util.GoldManager;
import com.privevia.user.recommend.RecommendView;
import com.privevia.user.sign.SignAdapter;
import com.privevia.user.sign.SignEntity;
import com.privevia.user.sign.SignView;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.dlan.DlanManager;
import com.jallavio.tvprojector.ui.IntroduceActivity;
import com.jallavio.tvprojector.ui.SearchActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;
import com.jallavio.tvprojector.ui.adapter.TodayTaskAdapter;
import com.jallavio.tvprojector.ui.dialog.MyDialog;
import com.jallavio.tvprojector.ui.entity.TaskEntity;
import com.jallavio.tvprojector.ui.views.BookMarkView;
import com.jallavio.tvprojector.utils.AppConfigUtil;
import com.jallavio.tvprojector.utils.TaskUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends Fragment {
    /**
     * Cached root view; it survives view recreation, so initView and its listeners are set up only
     * once per fragment instance.
     */
    private View fragmentView;
    private RecommendView recommendView;
    private BookMarkView bookMarkView;
    private SignView signView;
    private View iv_search_device;
    private TextView tv_device_hint;
    private RecyclerView recyclerview_task;
    /**
     * Created in initView and refreshed both on resume and after a sign-in, so task rows reflect
     * the latest completion state.
     */
    private TodayTaskAdapter mTodayTaskAdapter;
    private FrameLayout ad_layout;
    private View tv_web_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned without re-inflating, so listeners and data
        // set below are kept.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_index, container, false);
            initView();
        }
        return fragmentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint is left at its layout text when no device is selected; it is never reset here.
        if (DlanManager.getInst().getSelectedDevice() != null) {
            tv_device_hint.setText("已连接 " + DlanManager.getInst().getSelectedDeviceName());
        }

        // Runs on each view creation, so a returning fragment requests a new banner into the same
        // container.
        loadAd();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated from onViewCreated so a device picked in SearchDeviceActivity shows up when the
        // user comes back.
        if (DlanManager.getInst().getSelectedDevice() != null) {
            tv_device_hint.setText("已连接 " + DlanManager.getInst().getSelectedDeviceName());
        }

        // Picks up task completion recorded elsewhere, such as TaskUtil.completeTodaySign.
        mTodayTaskAdapter.refreshStatus();
    }

    private void initView() {

        View iv_introduce = fragmentView.findViewById(R.id.iv_introduce);
        iv_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroduceActivity.start(getContext());
            }
        });
        tv_device_hint = (TextView) fragmentView.findViewById(R.id.tv_device_hint);
        iv_search_device = fragmentView.findViewById(R.id.iv_search_device);
        iv_search_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDeviceActivity.start(getContext());
            }
        });
        tv_web_search = fragmentView.findViewById(R.id.tv_web_search);
        tv_web_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(getContext());
            }
        });

        signView = (SignView) fragmentView.findViewById(R.id.signView);
        signView.show7Day();
        signView.setOnSignClickListener(new SignAdapter.OnSignClickListener() {
            @Override
            public void onClickSign(SignEntity entity) {
                sign(entity);
            }
        });

        recommendView = (RecommendView) fragmentView.findViewById(R.id.recommendView);
        // Recommend and bookmark panels are removed from layout with GONE, not hidden, when their
        // config flag is off.
        recommendView.setVisibility(AppConfigUtil.isRecommendViewOpen() ? View.VISIBLE : View.GONE);
        bookMarkView = (BookMarkView) fragmentView.findViewById(R.id.bookMarkView);
        Logger.debug("BookMarkView is open : " + AppConfigUtil.isBookMarkOpen());
        bookMarkView.setVisibility(AppConfigUtil.isBookMarkOpen() ? View.VISIBLE : View.GONE);

        recyclerview_task = (RecyclerView) fragmentView.findViewById(R.id.recyclerview_task);
        mTodayTaskAdapter = new TodayTaskAdapter(getContext());
        mTodayTaskAdapter.setOnTodayTaskListener(new TodayTaskAdapter.OnTodayTaskListener() {
            @Override
            public void onClickTaskBtn(final TaskEntity entity) {
                String msg;
                if (AdConfigManager.isAdOpen()) {
                    msg = "观看视频加倍";
                } else {
                    msg = "确定";
                }
                // The base reward is credited before the dialog appears, so closing the dialog or
                // a failed ad still keeps it.
                GoldManager.getInst().addGoldCoin(entity.gold);
                MyDialog.show(getContext(), "领取奖励", "今日已完成" + entity.title + "\n恭喜您获得 " + entity.gold + " 金币", msg, new MyDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        showAdOfTask(entity.gold);
                    }
                });
            }
        });
        recyclerview_task.setAdapter(mTodayTaskAdapter);

        // Two fixed task rows are built here; their constructor values are passed through to the
        // adapter unchanged.
        List<TaskEntity> taskEntityList = new ArrayList<>();
        taskEntityList.add(new TaskEntity(33, "投屏任务", "每天至少赚 100 金币", 100, 33));
        taskEntityList.add(new TaskEntity(34, "签到任务", "每天至少赚 60 金币", 60, 33));
        mTodayTaskAdapter.setDataList(taskEntityList);
        // The layout manager is set after the adapter and data; RecyclerView lays nothing out
        // until it has one.
        recyclerview_task.setLayoutManager(new LinearLayoutManager(getContext()));

        // Looked up last but before loadAd, which runs in onViewCreated after initView has filled
        // this field.
        ad_layout = (FrameLayout) fragmentView.findViewById(R.id.ad_layout);
    }

    private void loadAd() {
        new LionAdManager(getActivity())
                .setTtAdPosition("TT_BANNER_AD_POSITION")
                .setGdtAdPosition("GDT_BANNER_AD_POSITION")
                .loadBanner(ad_layout, 600, 260);
    }

    /**
     * 金币任务加倍
     */
    private void showAdOfTask(final int gold) {
        new LionAdManager(getActivity())
                .setTtAdPosition("TT_TASK_REWARD_AD_POSITION")
                .setGdtAdPosition("GDT_TASK_REWARD_AD_POSITION")
                .loadRewardVideoAd(new RewardEntity("金币加倍"), new RewardVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        ToastUtils.showCenteredLongToast("金币已加倍");
                        GoldManager.getInst().addGoldCoin(gold);
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }


    private void sign(final SignEntity signEntity) {
        // Entries dated after today are ignored, so tapping a future day credits no gold.
        if (!signEntity.isAboveToday()) {
            // The view marks the entry signed before any coins are added.
            signView.realSign(signEntity);
            GoldManager.getInst().addGoldCoin(signEntity.gold);

            // Records today's sign-in and then refreshes the adapter so the sign-in task row
            // updates at once.
            TaskUtil.completeTodaySign();
            mTodayTaskAdapter.refreshStatus();


            // With ads off there is no doubling offer, just a toast; the base gold above was
            // already credited.
            if (AdConfigManager.isAdOpen()) {
                MyDialog.show(getContext(), "签到成功", "已签到\n恭喜您获得 " + signEntity.gold + " 金币", "观看视频加倍", new MyDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        showAdOfSign(signEntity.gold);
                    }
                });
            } else {
                ToastUtils.showCenteredLongToast("签到成功");
            }

        }
    }

    /**
     * 签到加倍
     */
    private void showAdOfSign(final int gold) {
        new LionAdManager(getActivity())
                .setTtAdPosition("TT_SIGN_REWARD_AD_POSITION")
                .setGdtAdPosition("GDT_SIGN_REWARD_AD_POSITION")
                .loadRewardVideoAd(new RewardEntity("金币加倍"), new RewardVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        ToastUtils.showCenteredLongToast("金币已加倍");
                        GoldManager.getInst().addGoldCoin(gold);
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });

    }


}
