package com.privevia.advertisement.base;

/** Outcome of a splash ad. */
public interface SplashAdListener {
    void onFial(String msg);

    void onSuccess();

    void onFinish();
}
