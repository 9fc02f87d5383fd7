/*
 * A VideoView with play(url), a looping flag applied when the player is prepared, and resume and
 * stop wrappers.
 */
package com.privevia.assemble.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Video player view: plays an address, optionally in a loop; pause, resume and stop. */
public class IjkVideoView extends VideoView {
    private boolean looping;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // looping is read each time a source is prepared, so setLooping must be called before play
        // to apply to that video.
        setOnPreparedListener(player -> player.setLooping(looping));
    }

    public void play(String url) {
        setVideoURI(Uri.parse(url));
        start();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void resume() {
        // start continues from the position where playback was paused.
        start();
    }

    public void stop() {
        // stopPlayback releases the player, so another play call is needed to show video again.
        stopPlayback();
    }
}
