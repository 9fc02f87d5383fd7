/*
 * Stand-in for the ad SDK's start-up (ad networks are not rebuilt): it starts nothing and
 * answers its listener with success.
 */
package ads;

public class AdManager {
    public void init(AdListener listener) {
        listener.onSuccess();
    }

    public interface AdListener {
        void onFailure();

        void onSuccess();
    }
}
