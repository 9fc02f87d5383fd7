/*
 * Pages through the host activity's checked media in a ViewPager and keeps a checkbox in step with
 * whether the current item is still in the host's checked list. newInstance packs the
 * configuration and start page into arguments, and restoreState, saveState and initView read or
 * write the page index under that same key. onAttach has to find the MediaActivity before initView
 * runs, because initView reads mediaActivity without a null check. Page moves are posted on RxBus
 * as PageChangeEvent, checkbox picks as ItemSelectEvent, and a ClearEvent goes out when the view
 * is destroyed.
 */
package gallery2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.viewpager.widget.ViewPager;

import utils.DisplayUtil;
import utils.ThemeUtil;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import res.AttrValue;
import res.ColorAttr;
import res.ColorValue;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import compat.DrawableUtil;

import rxbus.RxBus;

import events.ClearEvent;
import events.ItemSelectEvent;
import events.PageChangeEvent;

import adapters.PreviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewFragment extends BasePreviewFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page data for the adapter. onPageSelected and onClick index into it by pager position, so it
     * has to stay the same list the adapter was built with.
     */
    private List<MediaBean> items;
    /**
     * Current page. It is restored from a bundle, set on each page selection, and reset to 0 when
     * the view is destroyed.
     */
    private int pageIndex;

    private RelativeLayout vgContainer;
    private ViewPager viewPager;
    private AppCompatCheckBox checkBox;
    private MediaActivity mediaActivity;
    DisplayMetrics metrics;

    /**
     * The bundle keys written here are the same strings that restoreState and saveState use for
     * the page index.
     */
    public static MediaPreviewFragment newInstance(Configuration configuration, int pageIndex) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("cn.finalteam.rxgalleryfinal.Configuration", configuration);
        args.putInt("cn.finalteam.rxgalleryfinal.PageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.e;
    }

    @Override
    protected void restoreState(Bundle state) {
        if (state != null) {
            pageIndex = state.getInt("cn.finalteam.rxgalleryfinal.PageIndex");
        }
    }

    @Override
    protected void saveState(Bundle state) {
        if (state != null) {
            state.putInt("cn.finalteam.rxgalleryfinal.PageIndex", pageIndex);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        checkBox = (AppCompatCheckBox) view.findViewById(IdRes.a);
        viewPager = (ViewPager) view.findViewById(IdRes.A);
        vgContainer = (RelativeLayout) view.findViewById(IdRes.m);

        // The screen's pixel width and height go to the adapter below, which uses them to size
        // each page.
        metrics = DisplayUtil.getDisplayMetrics(getContext());
        // A new list filled with what getCheckedList() returns now, or left empty when that is
        // null. The pages do not follow later changes, but the selection checks below read
        // getCheckedList() each time.
        items = new ArrayList<>();
        if (mediaActivity.getCheckedList() != null) {
            items.addAll(mediaActivity.getCheckedList());
        }
        PreviewAdapter adapter = new PreviewAdapter(items, metrics.widthPixels, metrics.heightPixels, configuration,
                ThemeUtil.resolveColor(getActivity(), ColorAttr.i, ColorValue.h),
                DrawableUtil.getDrawable(getActivity(), ThemeUtil.resolveDrawableRes(getActivity(), ColorAttr.f, AttrValue.a)));
        viewPager.setAdapter(adapter);
        checkBox.setOnClickListener(this);

        // When a saved bundle is present, its page index replaces whatever restoreState set,
        // because both read the same key.
        if (savedInstanceState != null) {
            this.pageIndex = savedInstanceState.getInt("cn.finalteam.rxgalleryfinal.PageIndex");
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        int colorId = ThemeUtil.resolveColor(getContext(), ColorAttr.c, ColorValue.d);
        ColorStateList colorStateList = ColorStateList.valueOf(colorId);
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);


        colorId = ThemeUtil.resolveColor(getContext(), ColorAttr.d, ColorValue.e);
        checkBox.setTextColor(colorId);

        colorId = ThemeUtil.resolveColor(getContext(), ColorAttr.i, ColorValue.h);
        vgContainer.setBackgroundColor(colorId);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Passing false jumps straight to the stored page with no scroll animation, so a restored
        // index shows at once.
        viewPager.setCurrentItem(pageIndex, false);
        // Added once, however often the fragment starts again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Announces the start position and page count. For example, page 2 of 5 items posts
        // PageChangeEvent(2, 5, true).
        RxBus.getDefault().post(new PageChangeEvent(pageIndex, items.size(), true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the index back at 0, a new view opens on the first page unless a saved bundle gives
        // another index.
        pageIndex = 0;
        RxBus.getDefault().post(new ClearEvent());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        // The position comes from an adapter built on items, so it is a valid index into this
        // list.
        MediaBean mediaBean = items.get(position);
        // The box is unchecked first, so it stays unchecked when there is no host or no checked
        // list to look in.
        checkBox.setChecked(false);
        if (mediaActivity != null && mediaActivity.getCheckedList() != null) {
            checkBox.setChecked(mediaActivity.getCheckedList().contains(mediaBean));
        }
        RxBus.getDefault().post(new PageChangeEvent(pageIndex, items.size(), true));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mediaActivity null. onPageSelected and onClick test for that;
        // initView does not.
        if (context instanceof MediaActivity) {
            mediaActivity = (MediaActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The item is taken from the pager's current position rather than pageIndex, so it matches
        // the page on screen at click time.
        int pos = viewPager.getCurrentItem();
        MediaBean mediaBean = items.get(pos);
        // The click has already toggled the box. If the selection count equals getMaxSize and this
        // item is not selected, the limit is shown and the box is unchecked again. Otherwise, also
        // with no host selection to count, an ItemSelectEvent is posted for the item.
        if (mediaActivity != null && mediaActivity.getCheckedList() != null
                && configuration.getMaxSize() == mediaActivity.getCheckedList().size()
                && !mediaActivity.getCheckedList().contains(mediaBean)) {
            Toast.makeText(getContext(), getResources().getString(StringRes.i, configuration.getMaxSize()), Toast.LENGTH_SHORT).show();
            checkBox.setChecked(false);
        } else {
            RxBus.getDefault().post(new ItemSelectEvent(mediaBean));
        }
    }
}
