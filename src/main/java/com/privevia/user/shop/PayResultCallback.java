/*
 * Pairs the shop page's bridge with a notify address; a payment outcome reaches the page as a
 * toast, with one text for paid and another for not finished.
 */
package com.privevia.user.shop;

/** Tells the shop page how a payment ended. */
public class PayResultCallback {
    private final ShopWebview.JsBridge bridge;
    private final String notifyUrl;

    public PayResultCallback(ShopWebview.JsBridge bridge, String notifyUrl) {
        this.bridge = bridge;
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void onResult(boolean paid) {
        bridge.toast(paid ? "支付成功" : "支付未完成");
    }
}
