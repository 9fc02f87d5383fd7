/*
 * Shows news categories as tabs over a ViewPager of seven NewsWebFragment pages, one per title.
 * The view is inflated once and returned again on later onCreateView calls. Each page selection
 * records the position and calls goBack on smallVideoFragment. canGoBackOfSmallVideo answers only
 * while page index 1 is selected. smallVideoFragment is a separate instance from every page in
 * mFragments.
 */
package com.privevia.biz_feednews.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privevia.biz_feednews.R;
import com.privevia.biz_feednews.news.NewsWebFragment;
import com.google.android.material.tabs.TabLayout;

public class FeedNewsFragment extends Fragment {
	private View fragmentView;
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private FeedViewPagerAdapter mFeedViewPagerAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Later calls return the same view, so initView runs once per fragment instance.
		if (fragmentView==null) {
			// 首次实例化
			fragmentView = inflater.inflate(R.layout.fragment_feed_news, container, false);
			initView();
		}
		return fragmentView;
	}
	
	private int mCurrentPosition;
	private void initView() {
		mTabLayout =(TabLayout) fragmentView .findViewById(R.id.feedsTabLayout);
		mViewPager = (ViewPager) fragmentView .findViewById(R.id.feedsViewPager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				goBackOfSmallVideo();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pager uses the activity's fragment manager, not this fragment's child manager.
		mFeedViewPagerAdapter = new FeedViewPagerAdapter(getActivity().getSupportFragmentManager());
		mViewPager.setAdapter(mFeedViewPagerAdapter);
		// setupWithViewPager creates one tab per adapter page; setTitle then replaces their texts
		// by index.
		mTabLayout.setupWithViewPager(mViewPager );
		mFeedViewPagerAdapter.setTitle(mTabLayout);
	}
	
	public void goBackOfSmallVideo() {
		mFeedViewPagerAdapter.smallVideoFragment.goBack();
	}
	
	public boolean canGoBackOfSmallVideo() {
		// Index 1 is the second tab; on any other page this returns false without asking the
		// fragment.
		if (mCurrentPosition==1) {
			return mFeedViewPagerAdapter.smallVideoFragment.canGoBack();
		}else {
			return false;
		}
	}
	
	public void goBack() {
		// Every page that can go back is moved back, not only the visible one.
		for (Fragment fragment : mFeedViewPagerAdapter.mFragments) {
			if (fragment instanceof NewsWebFragment) {
				NewsWebFragment newsFragment = (NewsWebFragment) fragment;
				if (newsFragment.canGoBack()) {
					newsFragment.goBack();
				}
			}
		}
	}

	public static class FeedViewPagerAdapter extends FragmentPagerAdapter {
		public FeedViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		/**
		 * Titles line up by index with mFragments; both hold 7 entries, so getTabAt never runs
		 * past the tabs.
		 */
		public String[] mTitles = new String[] { "推荐", "热点", "视频", "美女", "搞笑", "健康", "娱乐" };
		private NewsWebFragment smallVideoFragment = new NewsWebFragment().setType(NewsWebFragment.NewsType.SMALLVIDEO);
		
		public void setTitle(TabLayout tab_layout) {
			for (int i = 0; i < mTitles.length; i++) {
				tab_layout.getTabAt(i).setText(mTitles[i]);
			}
		}

		public Fragment[] mFragments = new Fragment[] { new NewsWebFragment().setType(NewsWebFragment.NewsType.TUIJIAN),
				new NewsWebFragment().setType(NewsWebFragment.NewsType.HOT), 
				new NewsWebFragment().setType(NewsWebFragment.NewsType.VIDEO),
				new NewsWebFragment().setType(NewsWebFragment.NewsType.MEINV), 
				new NewsWebFragment().setType(NewsWebFragment.NewsType.GAOXIAO),
				new NewsWebFragment().setType(NewsWebFragment.NewsType.HEALTH), 
				new NewsWebFragment().setType(NewsWebFragment.NewsType.YULE)
		};

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built instances, so each page keeps the type it was given with
			// setType.
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}
	}
}
