/*
 * Hosts a single AboutFragment, which FragmentUtils places in the fl_mine_wrapper container each
 * time the activity is created.
 */
package com.jallavio.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.FragmentUtils;

import com.privevia.assemble.base.BaseActivity;
import com.finger_playing.tvprojector.R;

import mirror.AboutFragment;

public class MineActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        AboutFragment fragment = new AboutFragment();
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment, "", R.id.fl_mine_wrapper);
    }
}
