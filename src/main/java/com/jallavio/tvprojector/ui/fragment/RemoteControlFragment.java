/*
 * Shows the remote-control layout; the view is inflated on the first onCreateView call and
 * returned again afterwards, and initView binds nothing.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jallavio.tvprojector.R;

public class RemoteControlFragment extends Fragment {

    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Cached, so later view recreations reuse the same tree.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_remote_control, container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
    }
}
