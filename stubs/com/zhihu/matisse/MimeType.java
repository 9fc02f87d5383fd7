/*
 * Replacement for the media picker library's mime type set (the library is not served by any
 * registry). Each value is one kind of media the system picker is asked for.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE("image/*"), VIDEO("video/*");

    public final String pattern;

    MimeType(String pattern) {
        this.pattern = pattern;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(VIDEO);
    }
}
