/*
 * Shows the static mirror-screen layout, inflated anew on every onCreateView call with no views
 * wired up.
 */
package com.jallavio.tvprojector.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jallavio.tvprojector.R;

public class MirrorScreenFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mirror_screen, container, false);
    }
}
