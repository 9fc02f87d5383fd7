/*
 * Account page that draws coin totals, cash and the user's name and portrait, and routes taps to
 * login, cash-out, the agreement and policy pages, an invite screen, a rating prompt and a
 * portrait picker. The view is inflated once and cached, so initView and loadUserInfo run once per
 * fragment instance, while refreshUserInfo runs on every view creation and every resume. A
 * portrait change goes from clickHeadImg to a login check, then a permission check, then the
 * gallery picker, then onActivityResult and showPortrait, which stores the path that the next
 * refreshUserInfo draws first.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevia.advertisement.base.LionAdManager;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.assemble.image.ImageUtil;
import app.media.MediaPathUtils;
import permission.PermissionCallback;
import permission.PermissionHelper;
import com.privevia.assemble.utils.PrefUtil;
import com.privevia.assemble.utils.PackageUtil;
import app.util.ToastUtils;
import com.privevia.assemble.views.dialog.TipsDialog;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.cash.ui.CashActivity;
import com.privevia.user.invite.InviteActivity;
import com.privevia.user.login.ui.LoginActivity;
import com.privevia.user.login.ui.LoginWXActivity;
import com.privevia.user.login.util.GoldManager;
import com.privevia.user.login.util.LoginUtil;
import com.privevia.user.recommend.RecommendView;
import com.privevia.user.util.AppMarketUtils;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.utils.AppConfigUtil;

public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened in H5WebviewActivity when the agreement or policy text is tapped.
     */
    public static final String URL_AGREEMENT = "http://cms.example/index.php/Home/Index/page.html?id=43";
    public static final String URL_POLICY = "http://cms.example/index.php/Home/Index/page.html?id=44";
    /**
     * Container that showAd fills with a 600 by 150 banner.
     */
    private FrameLayout ad_layout;
    private View btn_login;
    private View btn_logout;
    ImageView iv_portrait;
    View iv_setup;
    View rl_my_wall_paper;
    private View rl_set_vioce;
    private View rl_about;
    private View ll_permission_question;
    private View rl_protocol;
    private View tv_user_agreement;
    private View tv_user_policy;

    private View tv_user_haoping;
    /**
     * Cached root view; once set, later onCreateView calls return it instead of inflating again,
     * so every field below stays bound to this same tree.
     */
    private View fragmentView;
    private RecommendView recommendView;
    private TextView tv_gold_coin;
    private TextView tv_cash;
    private TextView tv_today_gold_coin;
    /**
     * Last user read from LoginUtil; null when no account is stored, in which case refreshUserInfo
     * draws only the coin numbers.
     */
    private UserDO userInfo;
    private View tv_phone_cash;
    private View rl_agreement;
    private View rl_help;

    private View iv_invite;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate and wire up only on the first call, so listeners are not attached twice when the
        // view is recreated and loadUserInfo syncs once per fragment instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_mime, container, false);
            initView();
            loadUserInfo();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, after onCreateView has bound the TextViews that
        // refreshUserInfo writes; a new banner is requested each time as well.
        refreshUserInfo();
        showAd();
    }

    /**
     * Builds a fresh ad manager on each call, sets two placement ids and loads the banner into
     * ad_layout.
     */
    private void showAd() {
        LionAdManager lionAdManager = new LionAdManager(getActivity());
        lionAdManager.setTtAdPosition("TT_AD_POSITION_ID")
                .setGdtAdPosition("GDT_AD_POSITION_ID")
                .loadBanner(ad_layout, 600, 150);
    }

    /**
     * The portrait, cash entry and both document links share this fragment's onClick; the rating
     * and invite entries use their own listeners.
     */
    private void initView() {
        ad_layout = fragmentView.findViewById(R.id.ad_layout);
        tv_user_agreement = fragmentView.findViewById(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        tv_user_policy = fragmentView.findViewById(R.id.tv_user_policy);
        tv_user_policy.setOnClickListener(this);
        tv_phone_cash = fragmentView.findViewById(R.id.tv_phone_cash);
        tv_phone_cash.setOnClickListener(this);

        iv_portrait = fragmentView.findViewById(R.id.iv_portrait);
        iv_portrait.setOnClickListener(this);
        tv_name = fragmentView.findViewById(R.id.tv_name);
        tv_gold_coin = fragmentView.findViewById(R.id.tv_gold_coin);
        tv_today_gold_coin = fragmentView.findViewById(R.id.tv_today_gold_coin);
        tv_cash = fragmentView.findViewById(R.id.tv_cash);

        tv_user_haoping = fragmentView.findViewById(R.id.tv_user_haoping);
        tv_user_haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming grants the one-time bonus described below and then opens this app's
                // page in a market app.
                new TipsDialog.Builder(getContext())
                        .setCancelable(true)
                        .setMessage("开发不易，麻烦给个好评吧！为表诚意，赠送给您100金币!")
                        .setButton("给个好评", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is kept in preferences, so the 100 coins are granted
                                // once. The market opens on every tap either way.
                                if (!receivedHaopingGold) {
                                    GoldManager.getInst().addGoldCoin(100);
                                    receivedHaopingGold = true;
                                    PrefUtil.write("sp_name_haoping", "sp_key_received_haoping_gold", true);
                                    ToastUtils.showCenteredLongToast("金币领取中");
                                }

                                String packageName = PackageUtil.getPackageName(getContext());
                                AppMarketUtils.startMarket(getContext(), packageName);
                            }
                        })
                        .create()
                        .show();
            }
        });

        // The rating entry is shown only when the app config enables it; its listener is attached
        // either way.
        tv_user_haoping.setVisibility(AppConfigUtil.isHaopingOpen() ? View.VISIBLE : View.GONE);

        iv_invite = fragmentView.findViewById(R.id.iv_invite);
        iv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the invite screen with a fixed market link; others are
                // sent to LoginWXActivity with a toast.
                boolean isLogin = LoginUtil.isLogin();
                if (isLogin) {
                    String appmarketUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.finger_playing.tvprojector";
                    InviteActivity.start(getContext(), appmarketUrl);
                } else {
                    LoginWXActivity.start(getContext());
                    ToastUtils.showCenteredLongToast("请登录");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads coins, cash and profile each time the fragment resumes, so changes made while
        // another screen was on top show up.
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered with this listener are dispatched; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.iv_portrait:
                clickHeadImg();
                break;
            case R.id.tv_phone_cash:
                phoneCash();
                break;
            case R.id.tv_user_agreement:
                H5WebviewActivity.start(getContext(), URL_AGREEMENT);
                break;
            case R.id.tv_user_policy:
                H5WebviewActivity.start(getContext(), URL_POLICY);
                break;

        }
    }

    /**
     * Portrait taps pick a new image when logged in, otherwise start login first.
     */
    private void clickHeadImg() {
        boolean login = LoginUtil.isLogin();
        if (login) {
            selectImage();
        } else {
            login();
        }
    }

    /**
     * Only a successful login is handled here, by redrawing the profile.
     */
    void login() {
        LoginWXActivity.start(getContext(), new LoginActivity.Callback() {
            @Override
            public void onLoginSuccess(UserDO user) {
                refreshUserInfo();
            }
        });
    }

    /**
     * 刷新界面绘制的用户信息
     */
    private void refreshUserInfo() {

        // Coin and cash numbers come from GoldManager and are drawn even when nobody is logged in,
        // because they come before the user check.
        tv_gold_coin.setText(String.valueOf(GoldManager.getInst().getGoldcoin()));
        tv_cash.setText("¥ " + GoldManager.getInst().getCash());
        tv_today_gold_coin.setText(String.valueOf(GoldManager.getInst().getTodayGoldcoin()));

        userInfo = LoginUtil.getUserInfo();
        if (userInfo == null) {
            return;
        }

        tv_name.setText(userInfo.getNickname());
        String headPath = LoginUtil.getHeadPath();
        // A locally picked portrait path wins over the account's head image; e.g. after
        // showPortrait stored a path, that file is drawn even though the account has its own
        // image.
        headPath = TextUtils.isEmpty(headPath) ? userInfo.getHeadimg() : headPath;
        // If both are empty nothing is loaded and the ImageView keeps what it showed before.
        if (!TextUtils.isEmpty(headPath)) {
            ImageUtil.getInstance().loadCircleImage(getContext(), headPath, iv_portrait);
        }
    }


    /**
     * Cash-out needs a login; without one a toast is shown and login starts, and its success only
     * redraws the profile instead of opening the cash screen.
     */
    private void phoneCash() {
        boolean login = LoginUtil.isLogin();
        if (login) {
            CashActivity.start(getContext());
        } else {
            ToastUtils.showCenteredLongToast("请先登录");
            login();
        }
    }

    /**
     * Request code for the gallery picker, matched in onActivityResult; 0x81 is 129.
     */
    private final int REQUEST_CODE_IMAGE_SELECT = 0x81;
    private TextView tv_name;
    /**
     * Read from preferences once when the fragment is constructed, and set together with the
     * stored flag when the bonus is granted.
     */
    boolean receivedHaopingGold = PrefUtil.read("sp_name_haoping", "sp_key_received_haoping_gold", false);

    /**
     * The picker opens only once the storage permissions are granted; denial just shows a toast.
     */
    private void selectImage() {
        PermissionHelper.checkPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_IMAGE_SELECT);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLongToast("请打开存储权限");
            }
        }, PermissionHelper.mediaPermissions(Manifest.permission.READ_MEDIA_IMAGES));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled picks and results without an Intent.
        if (requestCode == REQUEST_CODE_IMAGE_SELECT && resultCode == Activity.RESULT_OK
                && data != null) {
            Uri dataUri = data.getData();
            showPortrait(dataUri);
        }
    }

    /**
     * Draws the picked image and stores its path, which the next refreshUserInfo() draws before
     * the account head image.
     */
    private void showPortrait(Uri dataUri) {

        // Resolves the content Uri to a file path; only a non-empty path is remembered as the head
        // path.
        String imgPath = MediaPathUtils.getPathFromUri(getContext(), dataUri, MediaPathUtils.TYPE_IMAGE);
        if (!TextUtils.isEmpty(imgPath)) {
            LoginUtil.setHeadPath(imgPath);
        }
        ImageUtil.getInstance().loadCircleImage(getContext(), imgPath, iv_portrait);
    }

    /**
     * Called once per fragment instance from onCreateView; with a stored user it asks LoginUtil to
     * sync the account, and only a token error is shown, as a toast saying the account was logged
     * in elsewhere, while the fail and success callbacks do nothing here.
     */
    void loadUserInfo() {
        userInfo = LoginUtil.getUserInfo();
        if (userInfo == null) {
            return;
        }

        LoginUtil.syncUserInfo(new LoginUtil.SyncUserCallback() {
            @Override
            public void onTokenError() {
                ToastUtils.showLongToast("您的账号已被其他人登录，请退出重新登录");
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSuccess(UserDO userDO) {

            }
        });
    }
}
