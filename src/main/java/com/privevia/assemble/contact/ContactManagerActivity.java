/*
 * Lists the device address book with letter section headers, a side letter index and a search box,
 * and deletes the contacts the user ticks. Once READ_CONTACTS and WRITE_CONTACTS are granted, the
 * search box is seeded from ContactManager's prefix. filterContacts then either reloads every
 * contact or runs a search, pushes the rows into ContactAdapter, rebuilds the side index from the
 * letter headers and updates the count label. The adapter reports ticks back through
 * onSelectionChanged, which drives the delete button and the selection decoration. Deletion runs
 * off the main thread through ContactRepository; the main thread then resets the select-all
 * controls and reapplies the current search.
 */
package com.privevia.assemble.contact;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityConverter;
import app.util.StatusBarWrapper;
import app.util.ThreadHelper;
import app.util.ToastUtils;

import dialog.AlertDialogBuilder;

import com.privevia.assemble.base.BaseActivity;

import loading.LoadingDialog;

import java.util.ArrayList;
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
 * 通讯录管理页面
 */
public class ContactManagerActivity extends BaseActivity implements ContactAdapter.SelectionListener {
    private RecyclerView recyclerView;
    private SlideBarIconFontView sideBar;
    private ContactAdapter adapter;
    private SelectedItemDecoration sectionDecoration;
    /**
     * Handed to the adapter through addSelected after every reload, so the adapter can restore
     * these ticks onto the new rows.
     */
    private ArrayList<ContactModel> selectedContacts = new ArrayList<>();
    /**
     * Rows currently shown: letter headers (type 1) mixed with contacts (type 2), replaced on each
     * load or search.
     */
    private List<ContactEntry> contacts;
    private EditText searchEdit;
    private TextView deleteButton;
    private TextView selectAllText;
    private CheckBox selectAllBox;
    /**
     * Same object as this, kept so the nested listeners can pass it as the context for the loading
     * dialog.
     */
    private ContactManagerActivity activity;
    /**
     * Letter popup shown while the side index is touched; it stays up until a later touch lands
     * outside it.
     */
    private ContactFastScrollerHint fastScrollerHint;
    private TextView hintView;

    private TextView countText;

    /**
     * initViews must run before initData, because the permission callback uses searchEdit, adapter
     * and countText, which are created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityContactManager);
        StatusBarWrapper.applyStatusBar(this);
        activity = this;
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty search text falls back to the full list; any other text replaces the rows with
     * ContactRepository's search result. The rest mirrors loadAllContacts.
     */
    private void filterContacts() {
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            loadAllContacts();
            return;
        }
        contacts = ContactRepository.searchContacts(this, key);
        adapter.setItems(contacts);
        adapter.addSelected(selectedContacts);
        updateIndexes(contacts);
        // Only type 2 entries are contacts, so headers are not counted: headers A and B with three
        // contacts under them give 共 3 个联系人.
        int itemCount = 0;
        for (ContactEntry entry : contacts) {
            if (entry.getType() == 2)
                itemCount++;
        }
        countText.setText("共 " + itemCount + " 个联系人");
    }

    /**
     * Builds one side index entry per letter header, in list order, each sized 14 dp converted to
     * pixels; contact rows add nothing. With headers A, C and Z the side bar shows exactly A, C,
     * Z.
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

    private void hideFastScroller() {
        // Guards calls that could arrive before initViews has looked the view up.
        if (fastScrollerHint != null) {
            fastScrollerHint.setVisibility(View.GONE);
        }
    }

    private void initData() {
        requestContactPermission();
    }

    /**
     * Wires every view listener; the selectAllBox and adapter listeners only touch their targets
     * when fired, so the order in which the fields are assigned here is safe.
     */
    private void initViews() {
        findViewById(ResId.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countText = findViewById(ResId.contactCount);

        selectAllText = findViewById(ResId.selectAllText);
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the checkbox, so label and box share a single checked
                // state and listener.
                selectAllBox.performClick();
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
        searchEdit = findViewById(ResId.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reruns the search synchronously on the main thread, so each
                // keystroke reloads from ContactRepository.
                filterContacts();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        hintView = findViewById(ResId.title);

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
                int positionByLetter = adapter.findPositionByLetter(iconText);
                // The header found for the touched letter is scrolled flush to the top (offset 0)
                // whenever the side bar reports a real index.
                if (index != -1) {
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(positionByLetter, 0);
                }
                fastScrollerHint.setVisibility(View.VISIBLE);
                // bringToFront raises the popup above the list it overlaps.
                fastScrollerHint.bringToFront();
                // The popup's choices come from the adapter for the touched letter; tapping one
                // scrolls to that letter's header unless findPositionByLetter returns -1.
                List<String> sectionLetters = adapter.getSectionLetters(iconText);
                fastScrollerHint.update(iconText,null, sectionLetters, new ContactFastScrollerHint.OnHintClickListener() {
                    @Override
                    public void onHintClick(String currentLetter, String selectLetter) {
                        int positionByLetter = adapter.findPositionByLetter(selectLetter);
                        if (positionByLetter != -1) {
                            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(positionByLetter, 0);
                        }
                    }
                });
            }

            // Release does nothing, so the popup stays up until dispatchTouchEvent sees a press
            // outside it.
            @Override
            public void onTouchReleased() {

            }
        });

        deleteButton = findViewById(ResId.confirmButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion cannot be undone, so it runs only after the user confirms in this
                // dialog.
                new AlertDialogBuilder(hostActivity)
                        .setTitle("温馨提示")
                        .setMessage("确认要删除选中的联系人吗？删除后不可恢复，请谨慎操作！")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Copies the selection on the main thread before the background
                                // work starts, so later adapter changes cannot alter the list
                                // being deleted.
                                ArrayList<ContactModel> selected = new ArrayList(adapter.getSelected());
                                LoadingDialog loadingDialog = new LoadingDialog(activity);
                                loadingDialog.setMessage("正在删除...");
                                loadingDialog.show();
                                // Contact deletion runs off the main thread while the loading
                                // dialog blocks the screen.
                                ThreadHelper.runInBackground(()->{
                                    try {
                                        List<Integer> delIds = new ArrayList<>();
                                        for (ContactModel contactModel : selected) {
                                            // A failure on one contact is logged and skips only
                                            // that id, so the rest of the batch is still deleted.
                                            try {
                                                delIds.add(contactModel.getContactId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The repository returns a message, which is later shown
                                        // as a long toast.
                                        String resultMsg = ContactRepository.deleteContacts(hostActivity, delIds);
                                        // View work goes back to the main thread: reload the list,
                                        // show the result, reset select-all and the button label,
                                        // close the loader.
                                        ThreadHelper.runOnMainThread(()->{
                                            loadAllContacts();
                                            ToastUtils.showLongToast(resultMsg);
                                            selectAllText.setText("全选");
                                            selectAllBox.setChecked(false);
                                            deleteButton.setText("确认删除");
                                            loadingDialog.dismiss();
                                            // Reapplies the current search text over the fresh
                                            // list; when the text is empty this reloads all
                                            // contacts a second time.
                                            filterContacts();
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On failure the list is reloaded and the loader closed,
                                        // but the select-all controls and button label keep their
                                        // state.
                                        ThreadHelper.runOnMainThread(()-> {
                                            loadAllContacts();
                                            loadingDialog.dismiss();
                                        });
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
    }

    // 判断触摸点是否在 view 内部
    private boolean isInsideView(View view, int rawX, int rawY) {
        // Compares a raw screen point with the view's on-screen box, edges included. A view at
        // (100, 200) that is 50 by 40 accepts x from 100 to 150 and y from 200 to 240.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        return (rawX >= x && rawX <= x + width && rawY >= y && rawY <= y + height);
    }

    /**
     * Replaces the rows with every contact, restores ticks, rebuilds the side index and recounts
     * the type 2 entries for the label.
     */
    private void loadAllContacts() {
        contacts = ContactRepository.loadContacts(this);
        adapter.setItems(contacts);
        adapter.addSelected(selectedContacts);
        updateIndexes(contacts);
        int itemCount = 0;
        for (ContactEntry entry : contacts) {
            if (entry.getType() == 2)
                itemCount++;
        }
        countText.setText("共 " + itemCount + " 个联系人");
    }

    /**
     * Write access is requested along with read access because this screen deletes contacts.
     */
    private void requestContactPermission() {
        new PermissionDialog(this)
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .setMessage("请授权读写通讯录权限, 用于选择通讯录的数据")
                .setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onGranted() {
                        // Setting the text already fires the TextWatcher, and filterContacts then
                        // runs once more explicitly; either way the list opens filtered by the
                        // stored prefix.
                        searchEdit.setText(ContactManager.getInstance().getPrefix());
                        filterContacts();
                    }

                    @Override
                    public void onDenied() {
                        // Without the permission there is nothing to show, so the screen closes.
                        finish();
                    }
                })
                .show();
    }

    /**
     * Runs before any child view sees the touch, so a press anywhere outside the popup hides it.
     * super still delivers the event, so the same press also reaches the list or the side bar.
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
     * A null or empty selection hides the delete button and drops the decoration; otherwise the
     * button shows the count.
     */
    @Override
    public void onSelectionChanged(Set<ContactModel> selectedItems) {
        if (null != selectedItems && selectedItems.size() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
            // Three ticked contacts give 确认删除(3).
            deleteButton.setText(String.format(Locale.CHINA, "确认删除(%d)", selectedItems.size()));
            // Removing first keeps the decoration attached only once, because adding it again
            // without removing would make RecyclerView draw it twice.
            recyclerView.removeItemDecoration(sectionDecoration);
            recyclerView.addItemDecoration(sectionDecoration);
            if (selectAllBox.isChecked()) {
                // The select-all label carries the count in full-width brackets, for example
                // 全选（3）.
                selectAllText.setText("全选" + "（" + selectedItems.size() + "）");
            } else {
                selectAllText.setText("全选" + "（" + selectedItems.size() + "）");
            }
        } else {
            deleteButton.setVisibility(View.GONE);
            recyclerView.removeItemDecoration(sectionDecoration);
        }
    }
}
