/*
 * Plays the given video list full screen, one video per page, swiped sideways. start packs the
 * list and the tapped item into the Intent; onCreate reads them, finds the tapped item's index and
 * scrolls there. The ViewPagerLayoutManager callbacks then drive playback: a selected page is
 * filled in and played, and a released page is stopped. Lifecycle calls pause, resume and stop the
 * player in the attached child views, and the back button or a vertical swipe leaves the screen.
 */
package com.privevia.biz_feednews.svideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.image.ImageUtil;
import com.privevia.assemble.player.IjkVideoView;
import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import app.util.Logger;
import app.util.ToastUtils;
import com.privevia.biz_feednews.R;
import com.privevia.biz_feednews.svideo.api.HotVideoDO;
import com.privevia.biz_feednews.svideo.listener.OnGestureListener;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.jaren.lib.view.LikeView;

import java.util.ArrayList;
import java.util.List;

public class VideosPageBrowseActivity extends Activity {

    public static final String EXTRA_DOMAIN = "extra_domain";
    public static final String EXTRA_DOMAIN_LIST = "extra_domain_list";

    private RecyclerView layout_recyclerview;
    private ViewPagerLayoutManager mLayoutManager;
    private VideosPageBrowseAdapter mAdapter;
    private ArrayList<HotVideoDO> mList;
    private HotVideoDO mHotVideoDO;
    /**
     * Adapter position of the page on screen, set from the intent at start and then by each
     * onPageSelected.
     */
    private int mCurentPosition = 0;

    public static void start(Context context, List<HotVideoDO> list, HotVideoDO item) {
        Intent i = new Intent(context, VideosPageBrowseActivity.class);
        // The list must be an ArrayList at runtime, or this cast throws ClassCastException. Both
        // extras rely on HotVideoDO being Parcelable.
        i.putParcelableArrayListExtra(EXTRA_DOMAIN_LIST, (ArrayList<? extends Parcelable>) list);
        i.putExtra(EXTRA_DOMAIN, (Parcelable) item);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svideo_page_browse);
        parseIntent(getIntent());
        initCurrentPosition();
        initView();
    }

    private void parseIntent(Intent intent) {
        mHotVideoDO = intent.getParcelableExtra(EXTRA_DOMAIN);
        mList = intent.getParcelableArrayListExtra(EXTRA_DOMAIN_LIST);
        if (mHotVideoDO == null) {
            return;
        }
    }

    private void initCurrentPosition() {
        // indexOf compares by identity because HotVideoDO does not override equals, so the loop
        // then matches by url. The first item with the same url wins, and if none matches, the
        // indexOf result stays. Both extras and the item's url must be non-null here.
        mCurentPosition = mList.indexOf(mHotVideoDO);
        for (int i = 0; i < mList.size(); i++) {
            if (mHotVideoDO.url.equals(mList.get(i).url)) {
                mCurentPosition = i;
                break;
            }
        }

    }

    private void initView() {
        layout_recyclerview = findViewById(R.id.layout_recyclerview);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        mAdapter = new VideosPageBrowseAdapter(this);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Logger.debug("onInitComplete");
                // Plays the starting page once the layout manager has laid out its first page.
                onPageSelected(mCurentPosition, false);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.debug("onInitComplete isNext:" + isNext + ",position:" + position);
                // The argument is a child index, not an adapter position: child 0 is stopped when
                // moving forward and child 1 when moving back.
                stopVideo(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                mCurentPosition = position;
                Logger.debug("onInitComplete position:" + position + ",isBottom:" + isBottom);
                playVideo(mAdapter.getDataList().get(position));
                if (isBottom) {
                    ToastUtils.showLongToast("到底了");
                }
            }
        });
        layout_recyclerview.setLayoutManager(mLayoutManager);
        layout_recyclerview.setAdapter(mAdapter);
        // The start position is set before the data arrives, so the first layout opens on the
        // tapped video rather than the first one.
        mLayoutManager.scrollToPosition(mCurentPosition);
        mAdapter.setDataList(mList);
    }

    private void playVideo(HotVideoDO item) {
        if (item == null) {
            return;
        }

        // Treats the first attached child as the selected page and fills it in here, since the
        // adapter binds no content.
        final View ItemView = layout_recyclerview.getChildAt(0);
        if (ItemView == null) {
            Logger.debug("onPageRelease ItemView == null");
            return;
        }
        final LikeView checked_likeView = (LikeView) ItemView.findViewById(R.id.checked_likeView);
        final ImageView iv_background = (ImageView) ItemView.findViewById(R.id.iv_background);
        RelativeLayout rl_video = (RelativeLayout) ItemView.findViewById(R.id.rl_video);
        rl_video.setVisibility(View.VISIBLE);
        IjkVideoView mIjkVideoView = (IjkVideoView) ItemView.findViewById(R.id.ijkVideoView);


        TextView tv_views = (TextView) ItemView.findViewById(R.id.tv_views);
        // Counts are shown in thousands, with 0 raised to 1: views 0 shows "1k" and views 12 shows
        // "12k".
        tv_views.setText((item.views == 0 ? 1 : item.views) + "k");

        TextView tv_zan = (TextView) ItemView.findViewById(R.id.tv_zan);
        tv_zan.setText((item.likes == 0 ? 1 : item.likes) + "k");

        TextView tv_title = (TextView) ItemView.findViewById(R.id.tv_title);
        tv_title.setText(item.title);

        TextView tv_nickname = (TextView) ItemView.findViewById(R.id.tv_nickname);
        tv_nickname.setText(item.nickname);

        ImageView iv_headimg = (ImageView) ItemView.findViewById(R.id.iv_headimg);
        ImageUtil.getInstance().loadCircleImage(this, item.headimgurl, iv_headimg);

        ItemView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A player already running on this view is resumed, not restarted; otherwise the item's
        // url starts playing. Either way playback loops.
        if (mIjkVideoView.isPlaying()) {
            mIjkVideoView.resume();
        } else {
            mIjkVideoView.play(item.url);
        }
        mIjkVideoView.setLooping(true);

        // A new gesture listener is attached each time a page is played. A double tap checks the
        // like view, a vertical swipe closes the screen with a toast, and a long press does
        // nothing.
        rl_video.setOnTouchListener(new OnGestureListener(new OnGestureListener.GestureCallback() {
            @Override
            public void onDoubleClick() {
                checked_likeView.setChecked(true);
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onDestureFinish() {
                finish();
                ToastUtils.showCenteredLongToast("上下滑动返回");
            }
        }));

    }

    private void stopVideo(int position) {
        // Looks up the child by index among the attached views; a missing child is only logged.
        final View ItemView = layout_recyclerview.getChildAt(position);
        if (ItemView == null) {
            Logger.debug("onPageRelease ItemView == null");
            return;
        }
        IjkVideoView mIjkVideoView = (IjkVideoView) ItemView.findViewById(R.id.ijkVideoView);
        mIjkVideoView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both possibly attached pages are stopped, and the pager listener is detached so no page
        // callback reaches the destroyed screen.
        stopVideo(1);
        stopVideo(0);
        if (mLayoutManager != null) {
            mLayoutManager.setOnViewPagerListener(null);
        }
    }


    private void pauseVideo() {
        // Works on child 0, the same page playVideo treats as current.
        final View ItemView = layout_recyclerview.getChildAt(0);
        if (ItemView == null) {
            Logger.debug("pauseVideo ItemView == null");
            return;
        }
        IjkVideoView mIjkVideoView = (IjkVideoView) ItemView.findViewById(R.id.ijkVideoView);
        mIjkVideoView.pause();
    }

    private void resumeVideo() {
        final View ItemView = layout_recyclerview.getChildAt(0);
        if (ItemView == null) {
            Logger.debug("resumeVideo ItemView == null");
            return;
        }
        IjkVideoView mIjkVideoView = (IjkVideoView) ItemView.findViewById(R.id.ijkVideoView);
        mIjkVideoView.resume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the list may not be laid out yet; in that case resumeVideo finds no
        // child and returns.
        resumeVideo();
    }


    /**
     * Supplies the page layout for each video. The bind step only reads the item; content and
     * playback are set up by playVideo when the page is selected.
     */
    public static class VideosPageBrowseAdapter extends ListBaseAdapter<HotVideoDO> {

        public VideosPageBrowseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_svideo_page;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final HotVideoDO item = getDataList().get(position);
        }
    }


}
