package ads;

import com.privevia.advertisement.base.LionAdManager;

import base.AppContext;

/**
 * Starts the ad platforms with the app's ids (placeholders, as the ad positions are) and tells
 * the listener.
 */
public class AdManager {
    public static final String TT_APP_ID = "TT_APP_ID";
    public static final String GDT_APP_ID = "GDT_APP_ID";

    public void init(AdListener listener) {
        LionAdManager.init(AppContext.getContext(), TT_APP_ID, GDT_APP_ID);
        listener.onSuccess();
    }

    public interface AdListener {
        void onFailure();

        void onSuccess();
    }
}
