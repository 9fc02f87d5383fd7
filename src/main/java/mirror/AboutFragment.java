/*
 * Builds the about screen once and reuses it. The layout is inflated on the first onCreateView and
 * kept across view recreations. The two cast entries are shown only when
 * FeatureFlags.isLeControlEnabled() is true, and each opens its own cast activity. A version label
 * and two links that open web pages in H5WebviewActivity complete the screen. refresh is called
 * from both onViewCreated and onResume.
 */
package mirror;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.media.FeatureFlags;
import app.util.AppInfoUtil;

import com.privevia.assemble.base.H5WebviewActivity;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.le.MirrorActivity;
import com.jallavio.tvprojector.ui.le.QuickActivity;

import config.UrlConst;

public class AboutFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private View mirrorCastView;
    private View quickCastView;

    private void initViews() {
        quickCastView = rootView.findViewById(R.id.tv_kstp);
        // Both cast entries check the same flag, so they are shown or hidden together.
        quickCastView.setVisibility(FeatureFlags.isLeControlEnabled() ? View.VISIBLE : View.GONE);
        mirrorCastView = rootView.findViewById(R.id.tv_jxtp);
        mirrorCastView.setVisibility(FeatureFlags.isLeControlEnabled() ? View.VISIBLE : View.GONE);

        //点击快速投屏跳转到快速投屏界面
        quickCastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickActivity.start(getContext());
            }
        });

        //经典投屏跳转到无线投屏界面
        mirrorCastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MirrorActivity.start(getContext());
            }
        });

        TextView versionTv = rootView.findViewById(R.id.tv_version);
        // Adds the prefix to the name from AppInfoUtil. For example, version name 1.2.0 shows as
        // 版本号：V1.2.0.
        versionTv.setText("版本号：V" + AppInfoUtil.getVersionName(getContext()));

        rootView.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebviewActivity.start(getContext(), UrlConst.PRIVACY_POLICY_URL);
            }
        });
        rootView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebviewActivity.start(getContext(), "http://cms.example/content/page?id=263");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in rootView, so initViews runs only on the first call and click
        // listeners are not attached a second time when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mime, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    private void refresh() {
    }

    @Override
    public void onClick(View v) {
    }
}
