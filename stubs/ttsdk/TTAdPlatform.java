/*
 * Stand-in for the TT (Pangle) ad SDK (ad networks are not rebuilt). Started with an app id, it
 * loads placeholder ads for a position: banner and splash show a placeholder in the container,
 * an interstitial a placeholder dialog, and a reward video plays through at once. Without an app
 * id or a position nothing loads.
 */
package ttsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlaceholderAd;

public class TTAdPlatform {
    public enum Kind {BANNER, SPLASH, REWARD_VIDEO, INTERSTITIAL}

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void load(Activity activity, Kind kind, String position, ViewGroup container, Callback callback) {
        PlaceholderAd.load(appId, position, error -> callback.onError(error.getErrorMsg()), () -> {
            callback.onLoaded();
            if (kind == Kind.INTERSTITIAL) {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(PlaceholderAd.view(activity, "TT 插屏 " + position));
                dialog.setOnDismissListener(d -> callback.onClosed());
                dialog.show();
                callback.onShown();
                return;
            }
            if (kind == Kind.BANNER || kind == Kind.SPLASH) {
                container.removeAllViews();
                container.addView(PlaceholderAd.view(activity, "TT 广告 " + position));
            }
            callback.onShown();
            if (kind == Kind.REWARD_VIDEO) {
                callback.onReward();
                callback.onComplete();
            }
            if (kind != Kind.BANNER) callback.onClosed();
        });
    }

    public interface Callback {
        default void onLoaded() {
        }

        default void onShown() {
        }

        default void onReward() {
        }

        default void onComplete() {
        }

        default void onClosed() {
        }

        void onError(String message);
    }
}
