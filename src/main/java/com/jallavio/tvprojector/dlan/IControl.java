/*
 * Playback and volume commands that DlanManager forwards to the selected renderer.
 */
package com.jallavio.tvprojector.dlan;

public interface IControl {

    void playNew(String uri, int type);
    void play();
    void pause();
    void stop();
    void decreaseVolume();
    void increaseVolume();
}
