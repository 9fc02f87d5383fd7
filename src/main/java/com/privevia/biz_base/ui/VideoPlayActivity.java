/*
 * Plays one video, whose address comes from the "extra_url" extra, in a VideoView, and shows a
 * loading dialog until the player reports it is prepared. The activity finishes at once if the
 * address is null or empty.
 */
package com.privevia.biz_base.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusBarWrapper;

import com.privevia.biz_base.R;

import loading.LoadingDialog;

public class VideoPlayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        StatusBarWrapper.applyStatusBar(this);
        // The dialog is created before the address check but is only shown after playback is
        // requested, so finishing early never shows it.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中，请稍等");
        VideoView videoView = findViewById(R.id.videoView);
        String url = getIntent().getStringExtra("extra_url");
        if(TextUtils.isEmpty(url)){ // 没有地址则终止播放
            finish();
            return;
        }
        videoView.setVideoPath(url);
        // Preparation finishing is the only event that hides the loading dialog.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false tells MediaPlayer the info event was not handled here.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        // VideoView defers the actual start until it is prepared, so this call only requests
        // playback.
        videoView.start();
        loadingDialog.show();

    }
}
