/*
 * Drives the media preview fragment inside the picker activity under Robolectric, with two items
 * already checked and the preview opened at index 1. RxBus subscriptions record every page-change
 * and item-select event posted by the fragment. The test then toggles the checkbox, turns pages,
 * and checks that the selection limit is kept with a toast. After a pause/resume cycle, one page
 * change must still give exactly one event.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import com.finger_playing.tvprojector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import events.ItemSelectEvent;
import events.PageChangeEvent;
import gallery2.MediaPreviewFragment;
import io.reactivex.disposables.CompositeDisposable;
import rxbus.RxBus;

@RunWith(RobolectricTestRunner.class)
public class MediaPreviewTest {

    @Test
    public void thePreviewOpensAtItsPageShowsSelectionPostsEventsAndKeepsTheLimit() {
        ActivityController<MediaActivity> run = Robolectric.buildActivity(MediaActivity.class).setup();
        MediaActivity picker = run.get();
        MediaBean first = new MediaBean("/sdcard/DCIM/a.jpg");
        MediaBean second = new MediaBean("/sdcard/DCIM/b.jpg");
        picker.getCheckedList().add(first);
        picker.getCheckedList().add(second);
        List<Integer> pages = new ArrayList<>();
        List<MediaBean> selected = new ArrayList<>();
        // Each page event is stored as position*10+total, so one number holds both fields:
        // position 1 of 2 items gives 12, and position 0 of 2 gives 2.
        CompositeDisposable subscriptions = new CompositeDisposable(
                RxBus.getDefault().toObservable(PageChangeEvent.class).subscribe(e -> pages.add(e.getPosition() * 10 + e.getTotal())),
                RxBus.getDefault().toObservable(ItemSelectEvent.class).subscribe(e -> selected.add(e.getMediaBean())));

        // The start index 1 passed here is what the pager assertion below expects as its current
        // item.
        picker.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MediaPreviewFragment.newInstance(new Configuration(1), 1)).commitNow();
        ViewPager pager = picker.findViewById(R.id.id_res_A);
        AppCompatCheckBox check = picker.findViewById(R.id.id_res_a);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(check.isChecked());
        // Opening posts a single page event, 12, meaning position 1 of a total of 2.
        assertEquals(List.of(12), pages);

        // Unchecking the shown second item posts it as a select event and leaves only the first
        // item in the picker's checked list.
        check.performClick();
        assertEquals(List.of(second), selected);
        assertEquals(List.of(first), picker.getCheckedList());
        pager.setCurrentItem(0);
        assertTrue(check.isChecked());
        pager.setCurrentItem(1);
        assertFalse(check.isChecked());
        // The two page turns add 2 (page 0 of 2) and 12 (page 1 of 2) after the opening 12.
        assertEquals(List.of(12, 2, 12), pages);

        // Checking the second item again while one is already checked hits the limit: the limit
        // toast shows, the box stays unchecked and no select event is posted.
        check.performClick();
        assertEquals(picker.getString(R.string.string_res_i, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(check.isChecked());
        assertEquals(1, selected.size());
        assertSame(first, picker.getCheckedList().get(0));

        // After the lifecycle cycle a single page turn must give one event, so a listener
        // registered again on resume would show up as [2, 2].
        run.pause().stop().start().resume();
        pages.clear();
        pager.setCurrentItem(0);
        assertEquals("one page event after the screen came back", List.of(2), pages);
        // RxBus.getDefault() is shared, so disposing stops these lambdas from adding to the lists
        // on events posted later.
        subscriptions.dispose();
    }
}
