/*
 * Replacement for the gallery library's picking settings (the library is not served by any
 * registry): how many items may be picked. It travels in a fragment's arguments.
 */
package cn.finalteam.rxgalleryfinal;

import android.os.Parcel;
import android.os.Parcelable;

public class Configuration implements Parcelable {
    private final int maxSize;

    public Configuration(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxSize);
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            return new Configuration(source.readInt());
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}
