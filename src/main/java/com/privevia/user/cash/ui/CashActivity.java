/*
 * Shows the coin balance and its cash estimate from GoldManager. The withdraw button only shows a
 * toast, and both values are read once when the screen is created.
 */
package com.privevia.user.cash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.user.login.util.GoldManager;

import app.util.ToastUtils;

/** The user's coins and their cash value. Paying out is the account service's, not this app's. */
public class CashActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView coins = new TextView(this);
        // Read once in onCreate, so the text does not change while the screen stays open.
        coins.setText("金币：" + GoldManager.getInst().getGoldcoin() + "  约 ¥ " + GoldManager.getInst().getCash());
        Button cash = new Button(this);
        cash.setText("提现");
        // The button never starts a payout; the toast is all it does.
        cash.setOnClickListener(v -> ToastUtils.showCenteredLongToast("提现服务暂不可用"));
        root.addView(coins);
        root.addView(cash);
        setContentView(root);
    }
}
