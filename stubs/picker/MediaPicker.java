/*
 * Replacement for the media picker library (not served by any registry): it picks through the
 * system's content picker and returns the picked URIs. Preview, numbering, orientation,
 * thumbnail scale and image engine belong to the library's own gallery and are taken, not used.
 */
package picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import image.ImageLoader;

public class MediaPicker {
    private final Activity activity;
    private Fragment fragment;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker from(Activity activity) {
        return new MediaPicker(activity);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static MediaPicker from(Fragment fragment) {
        MediaPicker picker = new MediaPicker(fragment.getActivity());
        picker.fragment = fragment;
        return picker;
    }

    public MediaPicker mimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public MediaPicker countable(boolean countable) {
        return this;
    }

    public MediaPicker maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public MediaPicker showPreview(boolean showPreview) {
        return this;
    }

    public MediaPicker requestedOrientation(int orientation) {
        return this;
    }

    public MediaPicker thumbnailScale(float scale) {
        return this;
    }

    public MediaPicker imageEngine(ImageLoader loader) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.size() == 1 ? mimeTypes.iterator().next().pattern : "*/*");
        // This only switches multiple picks on, and the system picker sets no cap, unlike the
        // library, which stops selection at maxSelectable.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
