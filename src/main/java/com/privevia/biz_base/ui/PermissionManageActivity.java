/*
 * Shows the app's permissions as a list, each row with a title, a description and an action label
 * that either says the permission is held or offers to request it. onCreate sets `activity`, then
 * initViews builds the adapter, then loadPermissionItems fills it; this order matters because the
 * adapter and the permission checks both need `activity`, and loadPermissionItems writes into the
 * adapter created in initViews. Tapping an ungranted row calls requestPermission, which picks a
 * branch by the row's `name`. Runtime permissions go through PermissionHelper, whose callback
 * updates `granted` and redraws the list. Special permissions open a settings screen instead.
 */
package com.privevia.biz_base.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StatusBarWrapper;
import app.util.ToastUtils;

import dialog.AlertDialogBuilder;
import com.privevia.biz_base.R;
import permission.PermissionCallback;
import permission.PermissionHelper;
import setting.SpecialPermissionHelper;
import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PermissionManageActivity extends AppCompatActivity {


    /**
     * Self reference assigned in onCreate, used as the Context for the adapter and for every
     * PermissionHelper check; it is null until onCreate runs.
     */
    private PermissionManageActivity activity;
    private RecyclerView permissionList;
    private PermissionAdapter adapter;

    /**
     * On API 30 and above it asks Environment.isExternalStorageManager: if access is already held
     * it shows a toast saying so, otherwise it shows a dialog whose button leads to the system
     * all-files-access screen. Below API 30 this special access does not exist, so the same
     * "already granted" toast is shown.
     */
    private void requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  //Android 11手机
            boolean isHave = Environment.isExternalStorageManager();
            if (isHave) {
                ToastUtils.showCenteredShortToast("已获得访问所有文件权限");
            } else {
                // The dialog is dismissed before the settings screen starts, so it is gone when
                // the user comes back.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                    }
                };
                new AlertDialogBuilder(this)
                        .setTitle("权限提醒").setMessage("本程序需要您同意允许访问所有文件权限，才能检测录音文件（Android 11 手机）")
                        .setPositiveButton("打开权限", dialogClickListener).show();
            }
        } else {
            ToastUtils.showCenteredShortToast("已获得访问所有文件权限");
        }
    }

    /**
     * One list row: `name` is the key that requestPermission matches on, `granted` picks the label
     * and click behaviour in onBindViewHolder, and `title` and `description` are the text shown.
     */
    public static class PermissionItem {
        public String name;
        public boolean granted;
        public String title;
        public String description;
        public PermissionItem(String name, boolean granted, String title, String description){
            this.name = name;
            this.granted = granted;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Static, so it is shared by every instance of this activity; when it is non-null,
     * loadPermissionItems hands it to the adapter without checking any permission again, and
     * onDestroy sets it back to null.
     */
    private static List<PermissionItem> cachedItems;
    /**
     * Builds the rows in display order, 15 in all, each with its grant state read at this moment;
     * the state only changes later through requestPermission callbacks or through a reload.
     */
    private void loadPermissionItems(){
        if(cachedItems != null){
            adapter.setData(cachedItems);
            return;
        }

        List<PermissionItem> dataList = new ArrayList<>();
        // Counts as granted on any device below API 30, so on API 29 this row always shows the
        // granted label; from API 30 it follows isExternalStorageManager.
        dataList.add(new PermissionItem("MANAGE_EXTERNAL_STORAGE",Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager(),"文件管理权限","申请目的：同步本地录音到服务端，如需使用网页端查看录音，请打开此权限。\n\n打开方式：跳转后找到本软件的图标或者名字，打开对应的权限即可"));
        // No check exists for this setting, so the row always starts as not granted and always
        // offers the request button; the ACCESSIBILTY row below works the same way.
        dataList.add(new PermissionItem("AUTO_RECORD_DIAL",false,"通话自动录音权限","申请目的：生成通话录音，以用来随时查看跟客户的沟通录音记录。\n\n打开方式：跳转到手机设置页面，并在设置的上方搜索栏中输入通话自动录音等关键词，找打自动通话录音按钮，打开即可。"));
        dataList.add(new PermissionItem("LOCATION",PermissionHelper.isPermissionGranted(activity,Manifest.permission.ACCESS_FINE_LOCATION),"位置权限","申请目的：在商家数据搜索界面自动定位等场景。"));
        // Both READ_CONTACTS and WRITE_CONTACTS must be held for the row to count as granted; if
        // either one is missing, the row offers a request.
        dataList.add(new PermissionItem("CONTACTS",PermissionHelper.isAllPermissionsGranted(activity,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS),"通讯录读写权限","申请目的：保存客户联系方式到手机通讯录等场景。"));
        dataList.add(new PermissionItem("CALL_LOG",PermissionHelper.isPermissionGranted(activity,Manifest.permission.READ_CALL_LOG),"通话记录权限","申请目的：用于读取通话记录、保存客户通话记录到服务端等场景。"));
        dataList.add(new PermissionItem("CALL_PHONE",PermissionHelper.isPermissionGranted(activity,Manifest.permission.CALL_PHONE),"拨打电话权限","申请目的：用于拨打电话，方便用户复盘电销记录等场景。"));
        dataList.add(new PermissionItem("EXTERNAL_STORAGE",PermissionHelper.isAllPermissionsGranted(activity,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE),"存储权限","申请目的：用于存储用户缓存、设置头像、保存通话记录等场景。"));
        dataList.add(new PermissionItem("MEDIA_IMAGES",PermissionHelper.isPermissionGranted(activity,Manifest.permission.READ_MEDIA_IMAGES),"读取相册权限","申请目的：用于选择照片设置头像和拍照导入等场景。"));
        dataList.add(new PermissionItem("MEDIA_VIDEO",PermissionHelper.isPermissionGranted(activity,Manifest.permission.READ_MEDIA_VIDEO),"读取视频权限","申请目的：用于选择视频等场景。"));
        dataList.add(new PermissionItem("MEDIA_AUDIO",PermissionHelper.isPermissionGranted(activity,Manifest.permission.READ_MEDIA_AUDIO),"读取音频权限","申请目的：用于选择音频等场景。"));
        dataList.add(new PermissionItem("PHONE_STATE",PermissionHelper.isPermissionGranted(activity,Manifest.permission.READ_PHONE_STATE),"设备状态","申请目的：用于自动切换SIM卡、读取通话记录等场景。"));
        // Overlay access is a special permission, so it is checked through
        // SpecialPermissionHelper; `this` and `activity` are the same object here.
        dataList.add(new PermissionItem("SYSTEM_OVERLAY_WINDOW",SpecialPermissionHelper.isOverlayGranted(this),"悬浮窗权限","申请目的：用户在通话界面显示客户信息"));
        dataList.add(new PermissionItem("CAMERA",PermissionHelper.isPermissionGranted(activity,Manifest.permission.CAMERA),"拍照权限","申请目的：拍照上传头像和拍照导入等场景"));
        dataList.add(new PermissionItem("RECORD_AUDIO",PermissionHelper.isPermissionGranted(activity,Manifest.permission.RECORD_AUDIO),"录音权限","申请目的：用户话术录音等场景"));
        dataList.add(new PermissionItem("ACCESSIBILTY",false,"无障碍权限","申请目的：用于电话回拨功能中自动挂断电话的场景。\n\n打开方式：跳转后找到【已安装服务】找到本软件的图标，打开对应的权限即可"));
        adapter.setData(dataList);
    }

    /**
     * The back button only finishes the activity. The adapter takes `activity` as its context, so
     * `activity` must already be assigned when this runs.
     */
    private void initViews() {
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        permissionList = findViewById(R.id.recyclerView);
        adapter = new PermissionAdapter(activity);
        permissionList.setAdapter(adapter);
    }

    /**
     * Steps run in a fixed order: layout, status bar, `activity`, views and adapter, then data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manage);
        StatusBarWrapper.applyStatusBar(this);
        activity = this;
        initViews();
        loadPermissionItems();
    }

    /**
     * An inner class, not a static one, so that requestPermission can call requestAllFilesAccess
     * on the enclosing activity.
     */
    public class PermissionAdapter extends BaseAdapter<PermissionItem> {
        public PermissionAdapter(Context context) {
            super(context);
        }
        /**
         * Dispatches on item.name, and each name built in loadPermissionItems has a branch. The
         * settings-screen branches (auto record, overlay, accessibility) leave `granted`
         * unchanged, so those rows keep their request label until the list is rebuilt.
         */
        private void requestPermission(final PermissionItem item){
            if("AUTO_RECORD_DIAL".equals(item.name)){
                SpecialPermissionHelper.openAutoRecordSettings(context);
            }else if("MANAGE_EXTERNAL_STORAGE".equals(item.name)){
                // Shows either the toast or the dialog, then updates the row at once, using the
                // same rule as loadPermissionItems.
                requestAllFilesAccess();
                item.granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
                notifyDataSetChanged();
            }else if("CONTACTS".equals(item.name)){
                // This pattern repeats for every runtime permission below: the callback sets
                // `granted` from the outcome and calls notifyDataSetChanged, so onBindViewHolder
                // switches the label and the click handler; when several permissions are passed,
                // one result covers all of them.
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            }else if("CALL_LOG".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_CALL_LOG);
            }else if("CALL_PHONE".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.CALL_PHONE);
            }else if("EXTERNAL_STORAGE".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }else if("MEDIA_AUDIO".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_MEDIA_AUDIO);
            }else if("MEDIA_VIDEO".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_MEDIA_VIDEO);
            }else if("MEDIA_IMAGES".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_MEDIA_IMAGES);
            }else if("RECORD_AUDIO".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.RECORD_AUDIO);
            }else if("CAMERA".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.CAMERA);
            }else if("PHONE_STATE".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.READ_PHONE_STATE);
            }else if("SYSTEM_OVERLAY_WINDOW".equals(item.name)){
                // Opens the system overlay settings screen.
                SpecialPermissionHelper.openOverlaySettings(context);
            }else if("ACCESSIBILTY".equals(item.name)){
                // Opens the system accessibility settings screen.
                SpecialPermissionHelper.openAccessibilitySettings(context);
            }else if("LOCATION".equals(item.name)){
                PermissionHelper.checkPermissions(context, new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        item.granted = false;
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onGranted() {
                        item.granted = true;
                        notifyDataSetChanged();
                    }
                },Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_permission;
        }

        /**
         * Reads the row from getData() by position. A granted row shows a grey label and has its
         * click listener cleared, because recycled views would otherwise keep a listener bound
         * while an ungranted row was shown. An ungranted row shows a blue label and gets a new
         * listener that captures this row's item.
         */
        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            final PermissionItem item = getData().get(position);
            TextView title = (TextView) holder.getView(R.id.title);
            TextView description = (TextView) holder.getView(R.id.description);
            TextView action = (TextView) holder.getView(R.id.action);
            title.setText(item.title);
            description.setText(item.description);
            if (item.granted) {
                action.setText("已赋权");
                action.setTextColor(Color.parseColor("#a3a3a3"));
                action.setOnClickListener(null); // 已拥有权限，不可点击
            } else {
                action.setText("申请权限");
                action.setTextColor(Color.parseColor("#007AFF"));
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission(item);
                    }
                });
            }
        }
    }

    /**
     * Clearing the static list here means the next time this screen opens, the rows are built
     * again from the current permission state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cachedItems = null;
    }
}
