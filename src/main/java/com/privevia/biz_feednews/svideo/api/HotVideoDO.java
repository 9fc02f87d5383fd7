/*
 * Holds one video entry as parsed from the feed, and can be written into an Android Parcel so a
 * list of entries can travel inside an Intent. writeToParcel and the Parcel constructor handle the
 * same seven fields in the same order, and CREATOR lets the framework rebuild instances.
 */
package com.privevia.biz_feednews.svideo.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HotVideoDO implements Parcelable, Serializable {

    public String title;
    public String nickname;
    public String headimgurl;
    public String url;
    public String imgurl;
    public int views;
    public int likes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: five strings, then views, then
        // likes. Reordering one side alone shifts every later field.
        dest.writeString(this.title);
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
        dest.writeString(this.url);
        dest.writeString(this.imgurl);
        dest.writeInt(this.views);
        dest.writeInt(this.likes);
    }

    public HotVideoDO() {
    }

    protected HotVideoDO(Parcel in) {
        this.title = in.readString();
        this.nickname = in.readString();
        this.headimgurl = in.readString();
        this.url = in.readString();
        this.imgurl = in.readString();
        this.views = in.readInt();
        this.likes = in.readInt();
    }

    public static final Parcelable.Creator<HotVideoDO> CREATOR = new Parcelable.Creator<HotVideoDO>() {
        @Override
        public HotVideoDO createFromParcel(Parcel source) {
            return new HotVideoDO(source);
        }

        @Override
        public HotVideoDO[] newArray(int size) {
            return new HotVideoDO[size];
        }
    };
}
