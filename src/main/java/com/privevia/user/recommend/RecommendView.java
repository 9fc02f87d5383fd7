/*
 * A RelativeLayout that inflates its own layout, requests a recommendation list from RecommendApi
 * once during construction, drops the entry for the running app's own package, and shows the rest
 * in a vertical RecyclerView through the inner adapter. Each row shows a name, a description and a
 * gold amount. Its action button credits that gold once per item through GoldManager, then either
 * launches the app if it is installed or opens its market page. The title is revealed only after a
 * successful load, and a failed load hides the whole view.
 */
package com.privevia.user.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import app.util.ClickThrottle;
import com.privevia.assemble.utils.PackageUtil;
import app.util.ToastUtils;
import com.privevia.user.R;
import com.privevia.user.api.RecommendApi;
import com.privevia.user.api.domain.RecommendDO;
import com.privevia.user.login.util.GoldManager;
import com.privevia.user.util.AppMarketUtils;

import java.util.List;

/**
 * 推荐视图
 */
public class RecommendView extends RelativeLayout {

    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    private TextView tv_title;

    public RecommendView(Context context) {
        super(context);
        init();
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here. Inflating with this view as root attaches the layout, so the
     * findViewById calls that follow can resolve the title and list. The adapter is attached
     * before loadData so the success callback always has an adapter to fill.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend, this);
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        myAdapter = new MyAdapter(getContext());
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecommendDO rdo) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
            }
        });
        loadData();
    }

    /**
     * Success fills the adapter and shows the title. Failure sets the whole view to GONE, so no
     * empty recommendation section is left on screen.
     */
    private void loadData() {
        new RecommendApi().getRecommend(new RecommendApi.Callback() {
            @Override
            public void onSuccess(String msg, List<RecommendDO> list) {

                // 排除本应用自身
                String myPackageName = PackageUtil.getPackageName(getContext());
                // The list is changed while a for-each loop walks it, so the break right after
                // remove is needed: advancing the iterator after the removal would throw. Only the
                // first entry matching this app's package is dropped.
                for (RecommendDO rdo : list) {
                    if (rdo.pkg.equals(myPackageName)) {
                        list.remove(rdo);
                        break;
                    }
                }

                myAdapter.setDataList(list);
                tv_title.setVisibility(VISIBLE);
            }

            @Override
            public void onFail() {
                setVisibility(GONE);
            }
        });
    }


    /**
     * This is an inner, non-static class so it can reach RecommendView.this.getContext() for
     * install checks and launches.
     */
    public class MyAdapter extends ListBaseAdapter<RecommendDO> {

        private OnItemClickListener mItemClickListener;

        public MyAdapter(Context context) {
            super(context);
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_recommend;
        }


        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            holder.getView(R.id.ll_item);
            final TextView tv_app_name = (TextView) holder.getView(R.id.tv_app_name);
            final TextView tv_app_desc = (TextView) holder.getView(R.id.tv_app_desc);
            final TextView tv_gold = (TextView) holder.getView(R.id.tv_gold);
            final TextView btn_action = (TextView) holder.getView(R.id.btn_action);

            final RecommendDO recommendDO = getDataList().get(position);
            tv_app_name.setText(recommendDO.name);
            tv_app_desc.setText(recommendDO.desc);
            // The gold is shown with a leading plus sign; for example, a gold value of 50 is
            // displayed as "+50".
            tv_gold.setText("+" + String.valueOf(recommendDO.gold));
            // Install state is read once per bind and captured by the click listener, so the
            // button label and the launch-or-market choice always agree. An install made after
            // binding is only seen once the row is bound again.
            boolean isInstall = PackageUtil.isAppInstalled(RecommendView.this.getContext(), recommendDO.pkg);
            btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The isReceived flag is set on the list's own object, so a second tap on
                        // the same item shows the already-claimed toast and credits nothing.
                        if (recommendDO.isReceived == false) {
                            GoldManager.getInst().addGoldCoin(recommendDO.gold);
                            recommendDO.isReceived = true;
                            ToastUtils.showCenteredLongToast("恭喜您赚取金币 " + recommendDO.gold + " 个");
                        } else {
                            ToastUtils.showCenteredLongToast("今日已领取金币");
                        }
                        // The launch step runs whether or not gold was credited on this tap.
                        if(isInstall) {
                            PackageUtil.startApp(RecommendView.this.getContext(), recommendDO.pkg);
                        }else{
                            AppMarketUtils.startMarket(RecommendView.this.getContext(),recommendDO.pkg);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            btn_action.setText(isInstall ? "去打开" : "去下载");
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mItemClickListener = onItemClickListener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecommendDO rdo);
    }
}
