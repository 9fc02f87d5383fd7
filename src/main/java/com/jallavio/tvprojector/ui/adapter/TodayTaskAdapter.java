/*
 * Lists today's tasks with a title, a description, and a button whose look and text follow each
 * task's numeric status. Status lives in two places: the TaskEntity objects in the list, and the
 * values stored through TaskUtil per task type; refreshStatus copies the stored values into the
 * list. A button tap moves a task whose isComplete() returns true to status 35, stores that for
 * its type, redraws, and then tells the listener.
 */
package com.jallavio.tvprojector.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.recyclerview.ListBaseAdapter;
import com.privevia.assemble.recyclerview.SuperViewHolder;
import com.jallavio.tvprojector.R;
import com.jallavio.tvprojector.ui.entity.TaskEntity;
import com.jallavio.tvprojector.utils.TaskUtil;

public class TodayTaskAdapter extends ListBaseAdapter<TaskEntity> {


    @Override
    public int getLayoutId() {
        return R.layout.item_layout_todaytask;
    }

    public TodayTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int postion) {
        final TaskEntity task = mDataList.get(postion);
        TextView tv_title = superViewHolder.getView(R.id.tv_title);
        TextView tv_desc = superViewHolder.getView(R.id.tv_desc);
        final TextView tv_button = superViewHolder.getView(R.id.tv_button);

        // status: 33 not started, 34 completed, 35 coins collected
        if (task.status == 33) {
            tv_button.setBackgroundResource(R.drawable.bg_today_task_disable);
            tv_button.setText("未开始");
        } else if (task.status == 34) {
            tv_button.setBackgroundResource(R.drawable.bg_today_task);
            tv_button.setText("领金币");
        } else if (task.status == 35) {
            tv_button.setBackgroundResource(R.drawable.bg_today_task_disable);
            tv_button.setText("已领取金币");
        }


        tv_title.setText(task.title);
        tv_desc.setText(task.desc);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing at all, not even the status change.
                if (mOnTodayTaskListener != null) {
                    if (task.isComplete()) {
                        // Set in memory first so the redraw shows it at once. Types 33 and 34 are
                        // also stored through TaskUtil so refreshStatus reproduces it, while any
                        // other type keeps the change only in this list.
                        task.status = 35;

                        // type: 33 screen task, 34 sign task
                        if (task.type == 33) {
                            TaskUtil.setTodayScreenStatus(35);
                        } else if (task.type == 34) {
                            TaskUtil.setTodaySignStatus(35);
                        }

                        notifyDataSetChanged();
                        // The listener gets the task already at 35 and already stored.
                        mOnTodayTaskListener.onClickTaskBtn(task);
                    }
                }
            }
        });


    }

    private OnTodayTaskListener mOnTodayTaskListener;

    public void setOnTodayTaskListener(OnTodayTaskListener onTodayTaskListener) {
        mOnTodayTaskListener = onTodayTaskListener;
    }

    /**
     * Every type 33 task takes the stored screen status and every type 34 task the stored sign
     * status; other types keep theirs, then all rows redraw. For example, a stored screen status
     * of 34 turns a type 33 button into the enabled style.
     */
    public void refreshStatus() {
        int screen_status = TaskUtil.getTodayScreenStatus();
        int sign_status = TaskUtil.getTodaySignStatus();

        for (TaskEntity task:
             mDataList) {
            if(task.type == 33){
                task.status = screen_status;
            }else if(task.type == 34){
                task.status = sign_status;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnTodayTaskListener {
        void onClickTaskBtn(TaskEntity task);
    }

}
