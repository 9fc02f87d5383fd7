/*
 * Shows a dialog-sized activity that lists permissions, with an open button for each, and records
 * which ones are on. start stores the title and entity list in static fields and launches the
 * activity; onCreate sizes the window, and initViews reads those fields into the title and the
 * adapter. Each entity keeps its on/off state in preferences keyed by its type. onResume's
 * refresh, the runtime request callbacks and the user's answer in showOpenedDialog all write
 * through setPermissionOpened, and the adapter reads the state back on every bind. A row's button
 * opens a settings screen or a runtime request, depending on the type.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util.PreferenceHelper;

import dialog.AlertDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import res.DrawableIds;
import res.LayoutIds;
import res.ResId;

import permission.PermissionCallback;
import permission.PermissionHelper;

import setting.AutoStartHelper;
import setting.SpecialPermissionHelper;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

public class PermissionOpenDialogActivity extends Activity {
    /**
     * Set by start before launch and read by initViews when the activity is created.
     */
    private static String title = "";
    private static List<PermissionEntity> permissionEntities = new ArrayList<>();
    /**
     * True from onCreate until onDestroy, so other code can tell whether the list is on screen.
     */
    public static boolean isVisible = false;

    public PermissionOpenDialogActivity() {
    }

    private void initViews() {
        this.closeButton = findViewById(ResId.closeView);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PermissionOpenDialogActivity.this.finish();
            }
        });
        this.titleView = (TextView)findViewById(ResId.titleText);
        this.titleView.setText(title);
        this.recyclerView = (RecyclerView)findViewById(ResId.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new PermissionAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setData(permissionEntities);
        this.checkBox = (CheckBox)findViewById(ResId.dontShowCheck);
        // Checked means don't show again, so the stored show flag is the inverse.
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PermissionOpenDialogActivity.saveShowFlag(!isChecked);
            }
        });
    }

    private void refreshPermissionStates() {
        // Re-reads the real state for the types that can be checked: toast and system settings
        // through SpecialPermissionHelper, and the runtime types through PermissionHelper. Auto
        // start, lock screen, notification listening and background show aren't checked here and
        // keep what the user last answered. Each result is saved through setPermissionOpened.
        for (PermissionEntity entity : permissionEntities) {
            if (entity.getPermissionType() == PermissionType.TOAST) {
                if (SpecialPermissionHelper.hasToastPermission(this)) {
                    entity.setPermissionOpened(true);
                } else {
                    entity.setPermissionOpened(false);
                }

                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.SYSTEM_SETTINGS) {
                if (SpecialPermissionHelper.hasSystemSettingsPermission(this)) {
                    entity.setPermissionOpened(true);
                } else {
                    entity.setPermissionOpened(false);
                }

                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.CALL_LOG) {
                entity.setPermissionOpened(PermissionHelper.isPermissionGranted(this, "android.permission.READ_CALL_LOG"));
                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.STORAGE) {
                // Storage and contacts count as on only when both the read and the write
                // permission are granted.
                entity.setPermissionOpened(PermissionHelper.isAllPermissionsGranted(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"));
                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.CONTACT) {
                entity.setPermissionOpened(PermissionHelper.isAllPermissionsGranted(this, "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"));
                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.ANSWER_PHONE) {
                entity.setPermissionOpened(PermissionHelper.isPermissionGranted(this, "android.permission.ANSWER_PHONE_CALLS"));
                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.LOCATION) {
                entity.setPermissionOpened(PermissionHelper.isPermissionGranted(this, "android.permission.ACCESS_FINE_LOCATION"));
                this.adapter.notifyDataSetChanged();
                continue;
            }

            if (entity.getPermissionType() == PermissionType.PHONE_STATE) {
                entity.setPermissionOpened(PermissionHelper.isPermissionGranted(this, "android.permission.READ_PHONE_STATE"));
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /** Opens the checklist with its title and the permissions it lists. */
    public static void start(Context context, String listTitle, List<PermissionEntity> entities) {
        // Title and entities go into static fields rather than the intent; FLAG_ACTIVITY_NEW_TASK
        // lets a non-activity context start it.
        title = listTitle;
        permissionEntities = entities;
        Intent intent = new Intent(context, PermissionOpenDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void saveShowFlag(boolean canShow) {
        // Written to key permission_show in the sp_name_permission_show preferences; nothing in
        // this class reads it back.
        PreferenceHelper.putBooleanPref("sp_name_permission_show", "permission_show", canShow);
    }

    private void onPermissionClick(final PermissionEntity entity) {
        PermissionType type = entity.getPermissionType();
        // Toast goes straight to settings because onResume re-checks it on return. Types with no
        // check of their own open their settings and at once ask the user whether it worked.
        // Runtime types request their permissions and mark the entity on in onGranted; onDenied
        // leaves the saved state as it was.
        if (type == PermissionType.TOAST) {
            SpecialPermissionHelper.openToastSettings(this);
        } else if (type == PermissionType.AUTO_START) {
            AutoStartHelper.openAutoStartSettings(this);
            this.showOpenedDialog(entity);
        } else if (type == PermissionType.LOCK_SCREEN_SHOW) {
            SpecialPermissionHelper.openLockScreenShowSettings(this);
            this.showOpenedDialog(entity);
        } else if (type == PermissionType.SYSTEM_SETTINGS) {
            // System settings is asked about here and is also re-checked by
            // refreshPermissionStates on resume.
            SpecialPermissionHelper.openSystemSettings(this);
            this.showOpenedDialog(entity);
        } else if (type == PermissionType.NOTIFICATION_LISTEN) {
            SpecialPermissionHelper.openNotificationListenSettings(this);
            this.showOpenedDialog(entity);
        } else if (type == PermissionType.BACKGROUND_SHOW) {
            SpecialPermissionHelper.openBackgroundShowSettings(this);
            this.showOpenedDialog(entity);
        } else if (type == PermissionType.CALL_LOG) {
            PermissionHelper.checkPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    entity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {
                }
            }, "android.permission.READ_CALL_LOG");
        } else if (type == PermissionType.STORAGE) {
            PermissionHelper.checkPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    entity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        } else if (type == PermissionType.CONTACT) {
            PermissionHelper.checkPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    entity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {
                }
            }, "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        } else if (type == PermissionType.ANSWER_PHONE) {
            PermissionHelper.checkPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    entity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {
                }
            }, "android.permission.ANSWER_PHONE_CALLS");
        } else if (type == PermissionType.LOCATION) {
            PermissionHelper.checkPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    entity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {
                }
            }, "android.permission.ACCESS_FINE_LOCATION");
        } else if (type == PermissionType.PHONE_STATE) {
            PermissionHelper.checkPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    entity.setPermissionOpened(true);
                }

                @Override
                public void onDenied() {
                }
            }, "android.permission.READ_PHONE_STATE");
        }

    }

    void showOpenedDialog(final PermissionEntity entity) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        // The user's answer is saved for the type and the list is redrawn; for types with no
        // check, this answer is what later binds show.
        alertDialogBuilder.setMessageText("是否已开启【" + entity.getPermissionType().getTitle() + "】").setNegativeAction("未开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                entity.setPermissionOpened(false);
                PermissionOpenDialogActivity.this.adapter.notifyDataSetChanged();
            }
        }).setPositiveAction("已开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                entity.setPermissionOpened(true);
                PermissionOpenDialogActivity.this.adapter.notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.permissionDialog);
        isVisible = true;
        Window window = this.getWindow();
        Display display = this.getWindowManager().getDefaultDisplay();
        // The decor padding is removed, and the window is set to 80% of the display width, height
        // -2 (WRAP_CONTENT) and gravity 17 (CENTER).
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)((double)display.getWidth() * 0.8D);
        lp.height = -2;
        lp.gravity = 17;
        window.setAttributes(lp);
        // Touches outside don't close it; the close button or back do.
        this.setFinishOnTouchOutside(false);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, so coming back from a settings screen or a permission prompt
        // updates the rows.
        this.refreshPermissionStates();
    }

    private CheckBox checkBox;
    private TextView titleView;
    private RecyclerView recyclerView;
    private View closeButton;
    private PermissionOpenDialogActivity.PermissionAdapter adapter;

    /**
     * Holds one permission type. The on/off state lives in the sp_name_permission_status
     * preferences under the type's enum name, so all entities of the same type share it and it
     * outlasts the activity.
     */
    public static class PermissionEntity implements Serializable {
        private PermissionType permissionType;
        private boolean opened;
        private String spName = "sp_name_permission_status";

        public PermissionEntity() {
        }

        public PermissionType getPermissionType() {
            return this.permissionType;
        }

        public boolean isPermissionOpened() {
            // Reads the saved value on each call, giving false if it was never saved, and
            // overwrites the opened field; permissionType must be set, or name() fails.
            this.opened = PreferenceHelper.getBooleanPref(this.spName, this.permissionType.name(), false);
            Logger.debug("isPermissionOpened permissionType.name:" + this.permissionType.name() + "," + this.opened);
            return this.opened;
        }

        public PermissionOpenDialogActivity.PermissionEntity setPermissionOpened(boolean opened) {
            Logger.debug("setPermissionOpened permissionType.name:" + this.permissionType.name() + "," + opened);
            PreferenceHelper.putBooleanPref(this.spName, this.permissionType.name(), opened);
            this.opened = opened;
            return this;
        }

        public void setPermissionType(PermissionType permissionType) {
            this.permissionType = permissionType;
        }

        public PermissionEntity(PermissionType permissionType) {
            this.permissionType = permissionType;
        }
    }

    public class PermissionAdapter extends BaseAdapter<PermissionOpenDialogActivity.PermissionEntity> {
        public PermissionAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return LayoutIds.permissionItem;
        }

        @Override
        public void bindItem(RecyclerViewHolder recyclerViewHolder, int position) {
            // isPermissionOpened reads preferences on every bind, so calling notifyDataSetChanged
            // after setPermissionOpened is enough to show the new state.
            final PermissionOpenDialogActivity.PermissionEntity entity = this.getData().get(position);
            TextView titleView = (TextView)recyclerViewHolder.getView(ResId.titleText);
            titleView.setText(entity.getPermissionType().getTitle());
            TextView tipView = (TextView)recyclerViewHolder.getView(ResId.descText);
            tipView.setText(entity.getPermissionType().getDesc());
            Button button = (Button)recyclerViewHolder.getView(ResId.openButton);
            boolean opened = entity.isPermissionOpened();
            button.setBackgroundResource(opened ? DrawableIds.openedButtonBg : DrawableIds.openButtonBg);
            button.setTextColor(Color.parseColor(opened ? "#11AEFF" : "#FFFFFF"));
            button.setText(opened ? "已开启" : "开启");
            // Opened rows get their listener cleared because row views are reused and would
            // otherwise keep a previous row's click action.
            if (!opened) {
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PermissionOpenDialogActivity.this.onPermissionClick(entity);
                    }
                });
            } else {
                button.setOnClickListener(null);
            }

        }
    }
}
