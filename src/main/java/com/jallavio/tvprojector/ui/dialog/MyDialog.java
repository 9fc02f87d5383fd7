/*
 * A message dialog with a title, a message, one action button and a close view, inflated from a
 * fixed layout in every constructor. It is set non-cancelable, so the back key does not cancel it;
 * the close view and the button dismiss it. showDialog fills the texts, wires the button, sizes
 * the window to 80% of the display width and shows it. The static show builds one with the
 * BmCustomDialog theme and does all of that in one call.
 */
package com.jallavio.tvprojector.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallavio.tvprojector.R;

public class MyDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_message;
    private Button btn_double;
    private View iv_close;

    public MyDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public MyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected MyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    //属性初始化
    private void init(){
        // Runs from every constructor, so the view fields are set before showDialog can be called
        // on any instance.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setCancelable(false);
        //设置对话框布局
        View layout=inflater.inflate(R.layout.layout_mydialog,null);
        // The width here is match-parent, but showDialog later overrides the window width through
        // its attributes.
        setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_title=layout.findViewById(R.id.tv_title);
        tv_message=layout.findViewById(R.id.tv_message);
        btn_double=layout.findViewById(R.id.btn_double);
        iv_close=layout.findViewById(R.id.iv_close);

        // The close view dismisses without calling the button callback.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
            }
        });


    }

    //给自定义的Dialog设置属性和方法
    public void showDialog(Context context,String title,String message,String buttonText,
                           final OnButtonClickListener onButtonClickListener){

        tv_title.setText(title);
        tv_message.setText(message);
        // Each call replaces the button's listener. The dialog is dismissed before the callback
        // runs, so the callback runs with this dialog already closed.
        btn_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
                if(onButtonClickListener!=null){
                    onButtonClickListener.onButtonClick();
                }
            }
        });
        btn_double.setText(buttonText);

        //获取屏幕宽高
        Display display=((Activity)context).getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
        // The result is truncated to int: on a 1080 pixel wide display the dialog is 864 pixels
        // wide.
        layoutParams.width= (int) (display.getWidth()*0.8);
        //将属性设置给窗口
        getWindow().setAttributes(layoutParams);
        this.show();
    }

    /**
     * Creates a new dialog on each call and keeps no reference, so each call shows a separate
     * dialog.
     */
    public static void show(Context mContent, String title, String message, String btntext, OnButtonClickListener onClickListener){
        MyDialog dialog = new MyDialog(mContent, R.style.BmCustomDialog);
        dialog.showDialog(mContent, title, message, btntext, onClickListener);
    }


    //按钮点击接口
    public interface OnButtonClickListener {
        void onButtonClick();
    }


}
