/*
 * Binds SignEntity cells for the sign-in grid. Each cell shows the date (replaced by "今天" for
 * today), the status text (replaced by "可签到" for today's unsigned day) and "+gold". The icon,
 * background and gold colour are chosen by status. Taps on cells that are not SIGNED are forwarded
 * to the registered OnSignClickListener, and the adapter itself never changes a status.
 */
package com.privevia.user.sign;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.privevia.user.R;

public class SignAdapter extends ListBaseAdapter<SignEntity> {
    /**
     * Read at bind time, so a change affects only cells bound after it.
     */
    private boolean isHintTextVisiable = true;//控制日期和状态是否显示

    public SignAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sign_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final View llSign = holder.getView(R.id.ll_sign);
        final TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        final TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvDate.setVisibility(isHintTextVisiable ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(isHintTextVisiable ? View.VISIBLE : View.GONE);
        final TextView tvGold = (TextView) holder.getView(R.id.tv_gold);
        final ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
        final SignEntity signEntity = getDataList().get(position);
        tvDate.setText(signEntity.date);
        // Overrides the date text set just above, so today's cell always reads as today rather
        // than its short date.
        if (signEntity.isToday()) {
            tvDate.setText("今天");
        }
        tvTitle.setText(signEntity.status.getValue());
        // Only today's unsigned entry gets this label. Past unsigned days arrive as RESIGN from
        // SignView and keep their status text.
        if (signEntity.isToday() && signEntity.status == SignEntity.Status.UNSIGN) {
            tvTitle.setText("可签到");
        }
        tvGold.setText("+" + String.valueOf(signEntity.gold));
        if (signEntity.status == SignEntity.Status.SIGNED) {
            ivStatus.setImageResource(R.drawable.icon_sign_y);
            llSign.setBackgroundResource(R.drawable.bg_signed_item);
            tvGold.setTextColor(Color.parseColor("#FFFDEC"));
        } else if (signEntity.status == SignEntity.Status.UNSIGN) {
            ivStatus.setImageResource(R.drawable.icon_sign_w);
            llSign.setBackgroundResource(R.drawable.bg_unsign_item);
            tvGold.setTextColor(Color.parseColor("#A5A5A5"));

        } else if (signEntity.status == SignEntity.Status.RESIGN) {
            ivStatus.setImageResource(R.drawable.icon_sign_n);
            llSign.setBackgroundResource(R.drawable.bg_unsign_item);
            tvGold.setTextColor(Color.parseColor("#A5A5A5"));

        }
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不能点击已签到项
                if (onSignClickListener != null && signEntity.status != SignEntity.Status.SIGNED) {
                    onSignClickListener.onClickSign(signEntity);
                }
            }
        });

    }

    public interface OnSignClickListener {
        void onClickSign(SignEntity signEntity);
    }

    private OnSignClickListener onSignClickListener;

    public void setOnSignClickListener(OnSignClickListener onSignClickListener) {
        this.onSignClickListener = onSignClickListener;
    }

    /**
     * The adapter is not notified here, so cells already on screen keep their old visibility until
     * they are rebound.
     */
    public void setHintTextVisiable(boolean b) {
        isHintTextVisiable = b;
    }
}
