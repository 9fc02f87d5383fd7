/*
 * Shows the address book as a letter-grouped list with a side index, so the user can tick contacts
 * and hand them back to a caller. A caller opens it through start, which parks the callback in a
 * static field that onDestroy clears. After READ_CONTACTS is granted, the list is loaded once from
 * ContactRepository and the side index is rebuilt from its letter headers. Confirming sorts the
 * ticks by the position of their letter section, passes them to the callback if one is still set,
 * and closes the screen.
 */
package com.privevia.assemble.contact;

import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityConverter;
import app.util.StatusBarWrapper;

import com.privevia.assemble.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import res.LayoutIds;
import res.ResId;

import permission.PermissionDialog;

import contacts.ContactEntry;
import contacts.ContactItemDecoration;
import contacts.ContactRepository;
import contacts.LetterItem;
import contacts.SelectedItemDecoration;

/**
 * 选择联系人界面
 */
public class ContactSelectActivity extends BaseActivity implements ContactAdapter.SelectionListener{

    /**
     * 选择结果回调
     */
    @FunctionalInterface
    public interface SelectCallback {
        /**选择结果
         * @param selectResult 选择到的联系人列表
         */
        void onSelected(List<ContactModel> selectResult);
    }

    private CheckBox selectAllBox;
    /**
     * Optional intent extras; when they are absent or empty, the layout's title and the 确认选择 label
     * stay in place.
     */
    private String title;
    private String confirmTitle;
    private RecyclerView recyclerView;
    private SlideBarIconFontView sideBar;
    private ContactAdapter adapter;
    private SelectedItemDecoration sectionDecoration;
    /**
     * Handed to the adapter through addSelected after loading, so these ticks are restored onto
     * the rows.
     */
    private ArrayList<ContactModel> selectedContacts = new ArrayList<>();
    private TextView confirmButton;
    private ContactFastScrollerHint fastScrollerHint;
    private TextView titleView;

    /**
     * A single slot for the whole class: the latest start call replaces it, and onDestroy empties
     * it.
     */
    private static SelectCallback resultCallback;

    /** Opens the picker; the chosen contacts go to callback when confirmed. */
    public static void start(Context context, SelectCallback callback) {
        // Stored before the launch because the Intent carries no reference to the callback.
        resultCallback = callback;
        context.startActivity(new Intent(context, ContactSelectActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityContactSelect);
        StatusBarWrapper.applyStatusBar(this);
        title = getIntent().getStringExtra("title");
        confirmTitle = getIntent().getStringExtra("confirmTitle");
        // initViews must come first, since the permission callback loads into the adapter created
        // there.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultCallback = null;
    }

    /**
     * Builds one side index entry per letter header, in list order, each 14 dp converted to
     * pixels.
     */
    private void updateIndexes(List<ContactEntry> contactList) {
        List<SlideBarIconFontView.IndexItem> indexItems = new ArrayList<>();
        for (ContactEntry entry : contactList) {
            if (entry.getType() == 1) {
                LetterItem letterItem = (LetterItem) entry;
                SlideBarIconFontView.IndexItem indexItem = new SlideBarIconFontView.IndexItem();
                indexItem.setText(letterItem.getLetter());
                indexItem.setSize(DensityConverter.dpToPx(14.0F));
                indexItems.add(indexItem);
            }
        }
        sideBar.setIndexs(indexItems);
    }

    /**
     * Loads every contact once; unlike the manager screen there is no search or count label.
     */
    private void loadContacts() {
        List<ContactEntry> contactList = ContactRepository.loadContacts(this);
        adapter.setItems(contactList);
        adapter.addSelected(selectedContacts);
        updateIndexes(contactList);
    }

    private void hideFastScroller() {
        if (fastScrollerHint != null) {
            fastScrollerHint.setVisibility(View.GONE);
        }
    }

    private void initData() {
        requestContactPermission();
    }

    private void initViews() {
        findViewById(ResId.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectAllBox = findViewById(ResId.selectAllCheckbox);
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is passed straight to the adapter's selection mode.
                adapter.setSelectionMode(isChecked);
            }
        });
        titleView = findViewById(ResId.title);
        // A missing title extra keeps whatever title the layout defines.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        recyclerView = findViewById(ResId.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter();
        adapter.setSelectionListener(this);
        recyclerView.setAdapter(adapter);
        ContactItemDecoration itemDecoration = new ContactItemDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        // 创建选择标记的分割线
        sectionDecoration = new SelectedItemDecoration();

        fastScrollerHint = findViewById(ResId.fastScrollerHint);
        sideBar = findViewById(ResId.slideBar);
        fastScrollerHint.setVisibility(View.GONE);
        //设置回调监听
        sideBar.setFlipListener(new SlideBarIconFontView.FlipListener() {
            @Override
            public void onIndexSelected(int index, String iconText, Typeface typeface, float textSize) {
                //这里选中索引后的处理
                int position = adapter.findPositionByLetter(iconText);
                // The header is scrolled flush to the top whenever the side bar reports a real
                // index.
                if (index != -1) {
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
                fastScrollerHint.setVisibility(View.VISIBLE);
                fastScrollerHint.bringToFront();
                List<String> sectionLetters = adapter.getSectionLetters(iconText);
                fastScrollerHint.update(iconText,null, sectionLetters, new ContactFastScrollerHint.OnHintClickListener() {
                    @Override
                    public void onHintClick(String currentLetter, String selectLetter) {
                        int positionByLetter = adapter.findPositionByLetter(selectLetter);
                        // A -1 from findPositionByLetter leaves the list where it is.
                        if (positionByLetter != -1) {
                            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(positionByLetter, 0);
                        }
                    }
                });
            }

            @Override
            public void onTouchReleased() {

            }
        });

        confirmButton = findViewById(ResId.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders the ticks by the adapter position of each contact's letter header. With
                // header A at 0 and B at 5, a B contact sorts after an A contact (5 - 0 > 0).
                // Collections.sort is stable, so contacts sharing a letter keep the order the
                // adapter returned.
                ArrayList<ContactModel> selected = new ArrayList(adapter.getSelected());
                Collections.sort(selected, new Comparator<ContactModel>() {
                    @Override
                    public int compare(ContactModel o1, ContactModel o2) {
                        int index1 = adapter.findPositionByLetter(o1.getFirstLetter());
                        int index2 = adapter.findPositionByLetter(o2.getFirstLetter());
                        return index1 - index2;
                    }
                });
                // The callback can be null if start was never used, or if onDestroy has already
                // cleared it; the screen still closes.
                if (null != resultCallback) {
                    resultCallback.onSelected(selected);
                }
                finish();
            }
        });

    }

    // 判断触摸点是否在 view 内部
    private boolean isInsideView(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        return (rawX >= x && rawX <= x + width && rawY >= y && rawY <= y + height);
    }

    private void requestContactPermission() {
        // Only read access is requested, because this screen never changes contacts.
        new PermissionDialog(this)
                .setPermissions(Manifest.permission.READ_CONTACTS)
                .setMessage("请授权读写通讯录权限, 用于选择通讯录的数据")
                .setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onGranted() {
                        loadContacts();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Runs before any child view sees the touch, so a press outside the popup hides it while super
     * still passes the event on to the list or side bar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            if (!isInsideView(fastScrollerHint, rawX, rawY)) {
                hideFastScroller();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null or empty selection hides the confirm button and drops the decoration. Otherwise the
     * label shows the count, and a non-empty confirmTitle replaces the default text, so 邀请 with 2
     * ticks reads 邀请(2).
     */
    @Override
    public void onSelectionChanged(Set<ContactModel> selectedItems) {
        if (null != selectedItems && selectedItems.size() > 0) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(String.format(Locale.CHINA, "确认选择(%d)", selectedItems.size()));
            if (!TextUtils.isEmpty(confirmTitle))
                confirmButton.setText(String.format(Locale.CHINA, confirmTitle+"(%d)", selectedItems.size()));
            // Removing before adding keeps the decoration attached only once, so it is never drawn
            // twice.
            recyclerView.removeItemDecoration(sectionDecoration);
            recyclerView.addItemDecoration(sectionDecoration);
        } else {
            confirmButton.setVisibility(View.GONE);
            recyclerView.removeItemDecoration(sectionDecoration);
        }
    }
}
