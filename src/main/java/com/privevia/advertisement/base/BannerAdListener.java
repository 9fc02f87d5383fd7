/*
 * Callback pair for a banner load: success, or failure with a message.
 */
package com.privevia.advertisement.base;

public interface BannerAdListener {
    public void OnSuccess();

    public void onFail(String msg);
}
