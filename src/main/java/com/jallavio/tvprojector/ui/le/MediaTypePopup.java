/*
 * Shows a full-screen popup that asks the user to pick video, image or audio, and it appears as
 * soon as the object is constructed. The constructor stores the anchor view and listener, then
 * showPopup inflates the layout, wires a close button and three choice views, and shows the window
 * at the bottom centre of the anchor's window. Each choice calls the matching listener method and
 * then dismisses the popup, while the close button only dismisses.
 */
package com.jallavio.tvprojector.ui.le;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.finger_playing.tvprojector.R;

/**
 * 选择媒体类型的弹窗
 */
public class MediaTypePopup {

    /**
     * Created only after the click handlers are attached; the handlers read it when clicked, by
     * which time it has been assigned.
     */
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private OnMediaTypeListener listener;

    /**
     * The listener must be non-null, because every choice handler calls it without a check.
     */
    public MediaTypePopup(View contentView, OnMediaTypeListener listener) {
        this.contentView = contentView;
        this.listener = listener;
        showPopup();
    }

    private void showPopup() {
        // The context comes from the anchor view, so the inflated layout uses that view's theme
        // and resources.
        context = contentView.getContext();

        // 设置自定义布局
        View view = View.inflate(context, R.layout.dialog_select_media_type, null);
        ImageView im_close = (ImageView) view.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not notify the listener, so no choice is reported.
                popupWindow.dismiss();
            }
        });
        View tv_video = view.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it can still use the popup's anchor while
                // the window is showing.
                listener.onVideoSelected();
                popupWindow.dismiss();
            }
        });
        View tv_image = view.findViewById(R.id.tv_image);
        tv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSelected();
                popupWindow.dismiss();
            }
        });
        View tv_audio = view.findViewById(R.id.tv_audio);
        tv_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAudioSelected();
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key input such as back, and outside touches are allowed to
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 显示PopupWindow
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each tap on a choice calls exactly one of these methods.
     */
    public interface OnMediaTypeListener {
        void onVideoSelected();
        void onAudioSelected();
        void onImageSelected();
    }
}
