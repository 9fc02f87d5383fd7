/*
 * Shows a list of permission rows built from a guide strategy and lets the user start setup with
 * the optimize button once the agreement box is ticked. On every resume it re-reads each row's
 * done state to pick the title, banner, button label and whether to close. Rows are kept as models
 * in mPermissions and found again through findViewById on the list container, so initView must run
 * before any check or refresh. The optimize button's current label doubles as state:
 * optimizeBtnOnClick compares it to string resources to choose an action. Preferences hold
 * first-show flags, the AUTO_SETTING_SUCCESS marker and the isAllPermissionDone result.
 */
package com.taltazo.permission.accessibilitypermission;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.privevia.assemble.base.H5WebviewActivity;
import com.taltazo.base.tplog.TLog;
import com.taltazo.base.util.TouchPalTypeface;
import com.taltazo.permission.AppGlobal;
import com.taltazo.permission.IPermissionGuideStrategy;
import com.taltazo.permission.PermissionAccessibilityGuide;
import com.taltazo.permission.PermissionGuideGenerator;
import com.taltazo.permission.PermissionGuideHalfAutoActivity;
import com.taltazo.permission.R;
import com.taltazo.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.handler.PermissionRouteHandler;
import com.taltazo.permission.permissionlist.PermissionListUtil;
import com.taltazo.permission.utils.IntentUtil;
import com.taltazo.permission.utils.OSUtil;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.PrefUtil;
import com.taltazo.permission.utils.ResUtils;
import com.taltazo.permission.utils.StringUtils;
import com.taltazo.permission.utils.TPBaseActivity;
import com.taltazo.permission.utils.callershow.CallerShowSPUtils;
import com.taltazo.permission.utils.callershow.CallerShowUtils;
import com.taltazo.permission.utils.floatwindow.RomUtils;
import com.taltazo.permission.vivo.VIVO_VERSION;
import com.taltazo.permission.vivo.VivoPermissionGuideStrategyBase;
import com.taltazo.permission.widget.HalfAutoPermissionCheckDialog;

import app.util.ThreadHelper;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionAccessActivity extends TPBaseActivity {
    /**
     * Must be checked before the optimize button does anything.
     */
    private CheckBox cbAgreement;
    private LinearLayout ll_agreement;
    private TextView tv_agreement;

    private static final String TAG = "PermissionRoute";
    /**
     * True until the first onResume finishes, so updateView never closes the screen on its first
     * pass even when every row is already done.
     */
    private boolean isFromNew = true;
    private LinearLayout mPermissionListView;
    private ImageView mBannerIcon;
    private TextView mOptimizeBtn;
    private TextView mResetTxt;
    /**
     * Filled once by initPermissionList; index i holds the model whose row carries the i-th
     * strategy permission name as its tag.
     */
    private List<IAccessibilityPermission> mPermissions = new ArrayList<>();

    /**
     * Preference key whose non-empty value marks a finished automatic setup; optimizeBtnOnClick
     * sets it to "one" and updateView's failure path clears it to null.
     */
    public static final String AUTO_SETTING_SUCCESS = "auto_setting_success";
    /**
     * Intent extra read in onCreate, defaulting to false when absent.
     */
    private static final String KEY_IS_NEED_BACK_TO_HOME_PAGE = "key_is_need_back_to_home_page";
    private TextView mOpentxt,mTitle;
    private View mOpenLine;
    private LottieAnimationView mHandAnim;

    /**
     * This class only ever sets it to true, when the optimize button is tapped with the agreement
     * ticked.
     */
    public static boolean isFromPermissionListPage;

    /**
     * When the caller is the named detail screen and the confirm page is switched off, the
     * activity opens only once, guarded by the "is_first_open" preference; every other caller, or
     * that caller with the confirm page on, opens it each time. Example: the second call from that
     * screen with the flag already true starts nothing.
     */
    public static void start(Context context){
        TLog.i(TAG,context.getClass().getName());
        String name="com.taltazo.module_callershow.showdetail.ShowDetailActivity";
        boolean showConfirmPage = ConfigHandler.getInstance()
                .getIsShowConfirmPage();
        if (name.equals(context.getClass().getName())&& !showConfirmPage){
            if (!PrefUtil.getKeyBoolean("is_first_open",false)){
                PrefUtil.setKey("is_first_open",true);
                context.startActivity(new Intent(context, PermissionAccessActivity.class));
            }
        }else {
            context.startActivity(new Intent(context,PermissionAccessActivity.class));
        }
    }

    /**
     * Always starts the activity, carrying whether jumpToHomePage should relaunch the startup
     * screen.
     */
    public static void start(Context context,boolean isNeedBackToHomePage){
        Intent intent = new Intent(context,PermissionAccessActivity.class);
        intent.putExtra(KEY_IS_NEED_BACK_TO_HOME_PAGE,isNeedBackToHomePage);
        context.startActivity(intent);
    }

    /**
     * When true, jumpToHomePage starts the startup intent with clear-top.
     */
    private boolean isNeedBackToHomePage;

    /**
     * Set after updateView launches the half-auto guide, so that launch happens at most once per
     * instance.
     */
    private boolean mIsDoJumpHalfAutoActivity;
    /**
     * True from onCreate until the end of the first onResume; updateView uses it to choose the
     * initial labels instead of the returning-from-settings path.
     */
    private boolean mIsActivityOnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up the status bar is drawn opaque in the permission colour; older versions
        // keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ResUtils.getColor(R.color.permission_status_bar));
        }
        setContentView(R.layout.activity_permission_process_hai);
        isNeedBackToHomePage = getIntent().getBooleanExtra(KEY_IS_NEED_BACK_TO_HOME_PAGE, false);
        // Builds the rows, which every later check looks up by model id.
        initView();
        //设定界面不是每次都展示，需要保存下来
        if (!PrefUtil.getKeyBoolean("permission_first_show",false)){
            PrefUtil.setKey("permission_first_show",true);
        }
        // Clears the route handler before the flow starts, so isRealStartPermission reflects only
        // this visit.
        PermissionRouteHandler.getInstance().reset();
        mIsActivityOnCreate = true;
        // Clears the flag that updateView later reads through isOpenAccessibitySetting, so the
        // failure path fires only after settings were opened in this visit.
        CallerShowUtils.tagOpenAccessibitySetting(false);
        TLog.i(TAG,"Main entry start");
        // The return value is dropped; the call is made for its side effects, storing
        // isAllPermissionDone and resetting the dialing preferences.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                isAllPermissionAllowed();
            }
        });
    }

    private void initView() {
        mTitle = (TextView)findViewById(R.id.title);
        mPermissionListView = (LinearLayout) findViewById(R.id.permission_list);
        mBannerIcon = (ImageView) findViewById(R.id.banner_icon);
        mResetTxt = (TextView) findViewById(R.id.reset_text);
        mOpentxt = (TextView) findViewById(R.id.open_txt);
        mOpenLine = findViewById(R.id.open_line);
        mHandAnim = (LottieAnimationView)findViewById(R.id.hand_anim);
        TextView backBTn = (TextView) findViewById(R.id.funcbar_back);
        backBTn.setVisibility(View.VISIBLE);
        backBTn.setTypeface(TouchPalTypeface.ICON1_V6);
        // Set in the icon typeface applied above, so the character selects a glyph rather than
        // showing text.
        backBTn.setText("L");
        backBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("wangfang:onClick", "back");
                onBackPressed();
            }
        });
        // getRomVersion returns an empty string on unmatched manufacturers, so the log then shows
        // only the prefix.
        TLog.i(TAG,"rom_version:"+getRomVersion());
        // Runs before the agreement views are bound; it needs only the list container found above.
        initPermissionList();

        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permissionSetProtocolUrl = ConfigHandler.getInstance().getPermissionSetProtocolUrl();
                // A null or empty configured URL makes the tap do nothing.
                if (!TextUtils.isEmpty(permissionSetProtocolUrl)){
                    H5WebviewActivity.start(PermissionAccessActivity.this,permissionSetProtocolUrl);
                }
            }
        });
        mOptimizeBtn = (TextView) findViewById(R.id.optimizeBtn);
        mOptimizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked the user only sees a toast and no state changes.
                if (!cbAgreement.isChecked()){
                    ToastUtils.showCenteredShortToast("请勾选用户协议");
                    return;
                }
                isFromPermissionListPage = true;
                optimizeBtnOnClick();
                // The result is discarded here; optimizeBtnOnClick makes its own query.
                CallerShowUtils.queryAutoPermission();
            }
        });
    }

    /**
     * Plays the looping hand animation from the bundled Lottie assets only the first time ever,
     * using the "permission_set_first_guide" preference as a once-only guard.
     */
    private void showPermissionBtnGuide(LottieAnimationView handAnim) {
        if (!PrefUtil.getKeyBoolean("permission_set_first_guide",false)){
            PrefUtil.setKey("permission_set_first_guide",true);
            handAnim.setAnimation("lottie_animations/guide_hand/data.json");
            handAnim.setImageAssetsFolder("lottie_animations/guide_hand/images");
            handAnim.setRepeatCount(LottieDrawable.INFINITE);
            handAnim.playAnimation();
        }
    }

    /**
     * Branches on the live done state, not on the label alone. When everything is allowed, the
     * label picks the action and the screen always finishes: with the success label it stores the
     * marker and may go home; with the reset label it opens the half-auto guide with list type 7.
     * With the auto-reset label neither comparison matches, so the screen only finishes.
     */
    private void optimizeBtnOnClick() {
        if (isAllPermissionAllowed()) {
            if(PermissionRouteHandler.getInstance().isRealStartPermission()){
                TLog.i(TAG,"permission quit with success");
            }
            if (mOptimizeBtn.getText().toString().trim().equals(getResources().getString(R.string.permission_auto_setting_success))) {
                // Makes later updateView passes take the branch where a finished automatic setup
                // exists.
                PrefUtil.setKey(AUTO_SETTING_SUCCESS,"one");
                jumpToHomePage();
            }
            if (mOptimizeBtn.getText().toString().trim().equals(getResources().getString(R.string.permission_reset))) {
                Intent intent = new Intent(this, PermissionGuideHalfAutoActivity.class);
                intent.putExtra("permission_list_type", 7);
                intent.putExtra("start_main_screen_when_exit", true);
                startActivity(intent);
            }
            finish();
        } else {
            // Records that the user tapped set while something was still missing.
            PrefUtil.setKey("permission_click_set",true);
            // Automatic setup available opens the accessibility guide with from set to "callog";
            // otherwise the half-auto guide opens with list type 7 and returns to the main screen
            // on exit.
            if (CallerShowUtils.queryAutoPermission()){
                Intent intent = new Intent(PermissionAccessActivity.this, PermissionAccessibilityGuide.class);
                intent.putExtra("from", "callog");
                startActivity(intent);
            } else {
                Intent intent = new Intent(PermissionAccessActivity.this, PermissionGuideHalfAutoActivity.class);
                intent.putExtra("permission_list_type", 7);
                intent.putExtra("start_main_screen_when_exit", true);
                startActivity(intent);
            }
        }
    }

    private void initPermissionList() {
        // The strategy depends on whether automatic permission is available, so the row set can
        // differ between the two modes.
        IPermissionGuideStrategy strategy = PermissionGuideGenerator.generateGuideStratagy(this,CallerShowUtils.queryAutoPermission());
        List<String> permissionNameList = strategy.getPermissionList();
        mPermissions.addAll(PermissionListUtil.mapPermissionNames2modelList(permissionNameList));
        for (int i = 0; i < mPermissions.size(); i++) {
            AccessibilityListItemView itemView = new AccessibilityListItemView(this);
            // Added to the container before setupModel; later lookups call
            // findViewById(model.getId()) on the container, so each row's id must equal its
            // model's id.
            mPermissionListView.addView(itemView);
            itemView.setupModel(mPermissions.get(i));
            // The tag pairs by index with the mapped models, which holds only while the mapping
            // keeps the names' order and length. itemClick and the "run_" preference key both read
            // this tag.
            itemView.setTag(strategy.getPermissionList().get(i));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Title and content come from config, falling back to string resources when empty. The left
     * button logs, collects failing rows when the route really started, then dismisses and
     * finishes; the right and close buttons only dismiss and stay on the page.
     */
    private void showBackDilog() {
        String content = ConfigHandler
                .getInstance().getQuitDialogContent();
        if (TextUtils.isEmpty(content)){
            content = getResources().getString(R.string.callershow_auto_permission_guide_dlg_warning_content);
        }
        String title = ConfigHandler
                .getInstance().getQuitDialogTitle();
        if (TextUtils.isEmpty(title)){
            title = StringUtils.getFullStringWithAppName(R.string.auto_permission_guide_dlg_warning_title_hai);
        }
        CallerShowUtils
                .createHomeFinishTwoBtnDialog(getFragmentManager(), true, "暂不修复", "立即修复", title, content, new HalfAutoPermissionCheckDialog.DialogEventListener() {
                    @Override
                    public void onLeftButtonClick(DialogFragment dialogFragment) {
                        if(PermissionRouteHandler.getInstance().isRealStartPermission()){
                            TLog.i(TAG,"Permission quit with fail");
                            getFailPermissionData();
                        }else {
                            TLog.i(TAG,"permission quit with not run");
                        }
                        dialogFragment.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightButtonClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onCloseButtonClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the two flags are cleared, so the first resume sees both as true.
        updateView();
        isFromNew = false;
        mIsActivityOnCreate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean showConfirmPage = ConfigHandler.getInstance()
                .getIsShowConfirmPage();
        // Despite its name, getIsFail returns true when every row except system dialing is done;
        // the success line is logged only then, once the route has started and the confirm page is
        // off.
        if (getIsFail() && PermissionRouteHandler.getInstance().isRealStartPermission()&& !showConfirmPage){
            TLog.i(TAG,"permission quit with success");
        }
    }

    /**
     * For each row not yet done, builds a map with the row title under "permission" when its
     * "run_" + tag preference equals "run", otherwise under "not_run_permission", plus the
     * automatic flag and, for four manufacturers, model and version. Example: tag X with no stored
     * value reads "not_run", so the title goes under "not_run_permission".
     */
    private void getFailPermissionData() {
        for (IAccessibilityPermission model : mPermissions) {
            AccessibilityListItemView itemView = (AccessibilityListItemView) mPermissionListView.findViewById(model.getId());
            final Map<String, Object> map = new HashMap<>();
            String key = "run_" + itemView.getTag();
            String value = PrefUtil.getKeyString(key, "not_run");
            if (!itemView.isPermissionDone()) {
                if (TextUtils.equals("run" ,value)){
                    map.put("permission", itemView.getPermissionTitle());
                }else {
                    map.put("not_run_permission", itemView.getPermissionTitle());
                }
                boolean automatic = PrefUtil.getKeyBoolean("isAutomatic",false);
                map.put("key_permission_automatic", automatic);
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    VIVO_VERSION ivivoVersion = VivoPermissionGuideStrategyBase.getIVersion();
                    String model1 = Build.MODEL;
                    map.put("version", ivivoVersion);
                    map.put("model", model1);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    // The package lookup throws when that settings package is absent; the catch
                    // then records the OS release as the version.
                    try {
                        String model1 = Build.MODEL;
                        map.put("model", model1);
                        map.put("version", getPackageManager().getPackageInfo("com.coloros.safecenter", 0).versionName);
                    } catch (Exception e) {
                        map.put("version", Build.VERSION.RELEASE);
                        e.printStackTrace();
                    }
                } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                    String model1 = Build.MODEL;
                    String version = Build.VERSION.RELEASE;
                    map.put("model", model1);
                    map.put("version", version);

                } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                    String model1 = Build.MODEL;
                    String version = Build.VERSION.RELEASE;
                    map.put("model", model1);
                    map.put("version", version);
                }
            }
        }
    }

    /**
     * ANDs every row's done state; an empty list yields true. The loop never stops early, so each
     * row still gets the dialing check and the log. When the dialing row exists and the app is
     * neither the default phone app nor on a device where OSUtil.isHuawei is true, its three
     * preferences are reset. The result is stored as isAllPermissionDone.
     */
    private boolean isAllPermissionAllowed() {
        boolean result = true;
        for (IAccessibilityPermission model : mPermissions) {
            AccessibilityListItemView itemView = (AccessibilityListItemView) mPermissionListView.findViewById(model.getId());
            if (TextUtils.equals(itemView.getPermissionTitle(), getString(R.string.system_dialing_permission)) && !IPermissionGuideStrategy.isDefaultPhoneApp() && !OSUtil.isHuawei()) {
                PrefUtil.setKey("setted_system_dialing_permission", false);
                PrefUtil.setKey("done_setted_system_dialing_permission", false);
                PrefUtil.setKey("done_setted_half_autosystem_dialing_permission", false);
            }
            result = result && itemView.isPermissionDone();
            Log.e("permission_list", "permission_list:" + itemView.getPermissionTitle() + "," + itemView.isPermissionDone());
        }
        CallerShowSPUtils.setParam(this,"isAllPermissionDone",result);
        Log.e("permission_list", "permission_list:done" + IPermissionGuideStrategy.isDefaultPhoneApp());
        return result;
    }

    /**
     * Same AND as isAllPermissionAllowed but skips the system dialing row; with no other rows it
     * returns true.
     */
    private boolean getIsFail() {
        boolean result = true;
        for (IAccessibilityPermission model : mPermissions) {
            AccessibilityListItemView itemView = (AccessibilityListItemView) mPermissionListView.findViewById(model.getId());
            if (!TextUtils.equals(itemView.getPermissionTitle() ,getString(R.string.system_dialing_permission))) {
                result = result && itemView.isPermissionDone();
            }
        }
        return result;
    }

    /**
     * The first loop refreshes every row and ANDs their done states. finish() does not return
     * early, so the rest of the method still updates the views.
     */
    private void updateView() {
        boolean isAllDone = true;
        for (IAccessibilityPermission model : mPermissions) {
            AccessibilityListItemView itemView = (AccessibilityListItemView) mPermissionListView.findViewById(model.getId());
            itemView.update();
            isAllDone = isAllDone && itemView.isPermissionDone();
        }
        CallerShowSPUtils.setParam(this,"isAllPermissionDone",isAllDone);
        if (isAllDone){
            TLog.i(TAG,"isAllPermissionDone:"+isAllDone);
            boolean showConfirmPage = ConfigHandler.getInstance()
                    .getIsShowConfirmPage();
            TLog.i(TAG,"isFromView:"+isFromNew);
            // Closes only when the confirm page is off and this is not the first resume after
            // creation.
            if (!showConfirmPage && !isFromNew){
                finish();
            }
        }
        // Rows are refreshed a second time; only rows reporting reset get the click handler, and
        // other rows keep whatever listener they already had.
        for (IAccessibilityPermission model : mPermissions) {
            AccessibilityListItemView itemView = (AccessibilityListItemView) mPermissionListView.findViewById(model.getId());
            itemView.update();
            boolean isReset = itemView.isReset();
            TLog.i(TAG,"isReset:"+isReset);
            if (isReset)
                itemView.setOnClickListener(itemClick);
        }
        if (isAllDone) {
            TLog.i(TAG,"isAllPermissionDone:"+isAllDone);
            mOpentxt.setVisibility(View.GONE);
            mOpenLine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(ConfigHandler.getInstance()
                    .getPermissionSuccessHint())){
                mTitle.setText(R.string.permission_auto_setting_success_title);
            }else {
                mTitle.setText(ConfigHandler.getInstance()
                        .getPermissionSuccessHint());
            }
            mBannerIcon.setImageResource(R.drawable.permission_setting_success_hai);
            // With no marker stored, the success label appears only when everything is allowed and
            // the app is the default phone app or OSUtil.isHuawei is true. Otherwise the reset
            // text shows and the label is auto-reset or reset, depending on automatic permission.
            if (TextUtils.isEmpty(PrefUtil.getKeyString(AUTO_SETTING_SUCCESS, null))) {
                mResetTxt.setVisibility(View.GONE);
                // This call also rewrites isAllPermissionDone and may reset the dialing
                // preferences.
                if (isAllPermissionAllowed() && (IPermissionGuideStrategy.isDefaultPhoneApp() || OSUtil.isHuawei())) {
                    mOptimizeBtn.setText(R.string.permission_auto_setting_success);
                } else {
                    if (CallerShowUtils.queryAutoPermission()){
                        mResetTxt.setVisibility(View.VISIBLE);

                        mOptimizeBtn.setText(R.string.permission_auto_reset);
                    }else {
                        mResetTxt.setVisibility(View.VISIBLE);

                        mOptimizeBtn.setText(R.string.permission_reset);
                    }
                }
            } else {
                // With the marker stored, automatic mode shows success or auto-reset according to
                // isAllPermissionAllowed; manual mode always shows reset.
                if (CallerShowUtils.queryAutoPermission()){
                    if(isAllPermissionAllowed()){
                        mResetTxt.setVisibility(View.GONE);
                        mOptimizeBtn.setText(R.string.permission_auto_setting_success);
                    }else {
                        mResetTxt.setVisibility(View.VISIBLE);

                        mOptimizeBtn.setText(R.string.permission_auto_reset);
                    }

                }else {
                    mResetTxt.setVisibility(View.VISIBLE);

                    mOptimizeBtn.setText(R.string.permission_reset);
                }
            }
            // One-time flags recording that setup finished in automatic or manual mode and that it
            // finished at all.
            if (CallerShowUtils.queryAutoPermission()){
                if (!PrefUtil.getKeyBoolean("permission_auto_first",false)){
                    PrefUtil.setKey("permission_auto_first",true);
                }
            }else {
                if (!PrefUtil.getKeyBoolean("permission_manual_first",false)){
                    PrefUtil.setKey("permission_manual_first",true);
                }
            }
            if (!PrefUtil.getKeyBoolean("permission_finish_first",false)){
                PrefUtil.setKey("permission_finish_first",true);
            }
        } else {
            // On the first pass only the initial labels are set; the configured tip text appears
            // only in automatic mode before any marker exists.
            if (mIsActivityOnCreate) {
                if (CallerShowUtils.queryAutoPermission()) {
                    if (TextUtils.isEmpty(PrefUtil.getKeyString(AUTO_SETTING_SUCCESS, null))) {
                        mResetTxt.setVisibility(View.VISIBLE);
                        mResetTxt.setText(ConfigHandler.getInstance().getPermissionTipText());
                        mOptimizeBtn.setText(R.string.permission_auto_set_permission);
                    } else {
                        mResetTxt.setVisibility(View.VISIBLE);
                        mOptimizeBtn.setText(R.string.permission_auto_reset);
                    }
                } else {
                    mResetTxt.setVisibility(View.GONE);
                    mOptimizeBtn.setText(R.string.set_permission);
                }
            } else {
                // On a later resume in automatic mode, after accessibility settings were opened,
                // the failed label is shown. The marker is cleared unless everything is allowed,
                // and the half-auto guide opens once, guarded by mIsDoJumpHalfAutoActivity.
                if (CallerShowUtils.queryAutoPermission() && !mIsDoJumpHalfAutoActivity) {
                    if (CallerShowUtils.isOpenAccessibitySetting()) {
                        mResetTxt.setVisibility(View.GONE);
                        mOptimizeBtn.setText(R.string.permission_auto_setting_failed);
                        if (!isAllPermissionAllowed()) {
                            PrefUtil.setKey(AUTO_SETTING_SUCCESS, null);
                        }
                        // The intent is built with the application context but started from this
                        // activity, so it needs no new-task flag.
                        Context context = AppGlobal.getAppContext();
                        Intent intent = new Intent(context, PermissionGuideHalfAutoActivity.class);
                        startActivity(intent);
                        mIsDoJumpHalfAutoActivity = true;
                    }
                }
            }
            mOpentxt.setVisibility(View.VISIBLE);
            mOpenLine.setVisibility(View.VISIBLE);
            mTitle.setText(ConfigHandler.getInstance()
                    .getPermissionGuildHint());
            mBannerIcon.setImageResource(R.drawable.fix_animation);
        }
    }

    /**
     * Attached only to rows that report reset. It acts only when one of the listed ROM checks or
     * installed settings packages matches, and then passes the row's permission-name tag to a
     * strategy from the single-argument generator.
     */
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            if (OSUtil.isMiuiV6() || OSUtil.isMiuiV7()
                    || OSUtil.isMiuiV5()
                    || OSUtil.isMiuiV8()
                    || OSUtil.isMiuiV9() || OSUtil.isNubioNx569H() || OSUtil.isJianGuoPro2s() || OSUtil.isMiuiV10()
                    || PackageUtil.isPackageInstalled("com.huawei.systemmanager")
                    || PackageUtil.isPackageInstalled(PackageUtil.OPPO_2_0_PERMISSION_SETTING_PACKAGE_NAMES)
                    || PackageUtil.isPackageInstalled(PackageUtil.OPPO_PERMISSION_SETTING_PACKAGE_NAMES)
                    || PackageUtil.isPackageInstalled(PackageUtil.OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES)
                    || PackageUtil.isPackageInstalled("com.meizu.safe")
                    || PackageUtil.isPackageInstalled("com.iqoo.secure")
                    || OSUtil.isSamsungNote3KitKat() || PackageUtil.isPackageInstalled(PackageUtil.SAMSUNG_PERMISSION_SETTINGS_PACKAGE_NAMES)) {
                IPermissionGuideStrategy strategy = PermissionGuideGenerator.generateGuideStratagy(PermissionAccessActivity.this);
                strategy.generateButtonFunction(tag);
            }
        }
    };

    /**
     * Does nothing when the flag is false; in both cases the caller finishes this activity
     * afterwards.
     */
    private void jumpToHomePage() {
        if (isNeedBackToHomePage) {
            Intent intent = IntentUtil.getStartupIntentClearTop(this);
            startActivity(intent);
        }
    }

    /**
     * Reads a ROM version system property chosen by a case-insensitive match on
     * Build.MANUFACTURER, returning an empty string for any other manufacturer; it is used only
     * for the log in initView.
     */
    private String getRomVersion() {
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return RomUtils.getSystemProperty("ro.vivo.os.version");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            return RomUtils.getSystemProperty("ro.build.version.opporom");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return RomUtils.getSystemProperty("ro.miui.ui.version.name");
        } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            return RomUtils.getSystemProperty("ro.build.version.emui");
        } else {
            return "";
        }
    }
}
