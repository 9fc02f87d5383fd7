package com.privevia.user.shop;

/** What the shop page is told about the user. */
public class ShopUserInfo {
    public String headimg;
    public String pkg;
    public String nickname;
    public String userid;
}
