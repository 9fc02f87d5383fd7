package com.privevia.user.api.domain;

/** A recommended app and the gold for trying it. */
public class RecommendDO {
    public String pkg;
    public String name;
    public String desc;
    public int gold;
    public boolean isReceived;
}
