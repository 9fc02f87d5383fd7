/*
 * Starts and resets Lottie animations stored in assets. playAnimation loads folder/data.json, sets
 * looping, starts playback and installs a delegate that turns each image asset into a bitmap
 * decoded from assets. resetAnimation hides the view, cancels the animation and clears its focus.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import base.AppContext;

public class LottieHelper {
  public static void resetAnimation(LottieAnimationView aniView) {
    // A null view is ignored.
    if (aniView != null) {
      aniView.setVisibility(View.GONE);
      aniView.cancelAnimation();
      aniView.clearAnimation();
      aniView.clearFocus();
    }
  }

  private static Bitmap loadBitmapFromAssets(String assetPath) {
    Logger.debug("fetchBitmap int asset folder.");
    Bitmap bitmap = null;
    // try-with-resources closes the stream. Any failure, including a missing file, is logged and
    // leaves the result null.
    try (java.io.InputStream in = AppContext.getContext().getAssets().open(assetPath)) {
      bitmap = BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      Logger.debug("fetchBitmap error : " + e.getMessage());
      e.printStackTrace();
    }
    return bitmap;
  }

  public static void playAnimation(LottieAnimationView aniView, String folder, boolean loop) {
    aniView.setVisibility(View.VISIBLE);
    aniView.setAnimation(folder + "/data.json");
    aniView.loop(loop);
    aniView.playAnimation();
    aniView.setImageAssetDelegate(new ImageAssetDelegate() {
      @Override
      public Bitmap fetchBitmap(LottieImageAsset asset) {
        String fileLocation = folder + "/images/" + asset.getFileName();
        // For folder "anim/a", the asset "img_0.png" maps to "anim/a/images/img_0.png", while
        // "public_star.png" maps to "lottie_animations/public_images/public_star.png".
        if (asset.getFileName().startsWith("public_")) {
          fileLocation = "lottie_animations" + "/public_images/" + asset.getFileName();
        }
        return loadBitmapFromAssets(fileLocation);
      }
    });
  }
}
