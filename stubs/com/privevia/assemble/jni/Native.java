/*
 * Stand-in for the app's native key library (no native library here): the 3DES key of the HTTP
 * disk cache, the first 24 bytes of a SHA-256 of the package name, so each app has its own.
 */
package com.privevia.assemble.jni;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class Native {
    public static byte[] getThreeDesKey(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
