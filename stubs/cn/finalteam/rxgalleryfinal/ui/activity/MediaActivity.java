/*
 * Replacement for the gallery library's picking screen (the library is not served by any
 * registry): it hosts the gallery's fragments and holds the items picked so far, which
 * getCheckedList() returns. A select event picks an item, or unpicks it when it was picked.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import events.ItemSelectEvent;
import io.reactivex.disposables.Disposable;
import rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends AppCompatActivity {
    private final List<MediaBean> checkedList = new ArrayList<>();
    private Disposable selectSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectSubscription = RxBus.getDefault().toObservable(ItemSelectEvent.class).subscribe(event -> {
            if (!checkedList.remove(event.getMediaBean())) {
                checkedList.add(event.getMediaBean());
            }
        });
    }

    @Override
    protected void onDestroy() {
        selectSubscription.dispose();
        super.onDestroy();
    }

    public List<MediaBean> getCheckedList() {
        return checkedList;
    }
}
