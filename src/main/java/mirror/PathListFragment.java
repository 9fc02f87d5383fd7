/*
 * Holds two static lists of path strings, one for images and one for videos, shared across the
 * whole process.
 */
package mirror;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public  class PathListFragment extends Fragment implements
        View.OnClickListener {
    public static List<String> imagePaths = new ArrayList<>();
    public static List<String> videoPaths = new ArrayList<>();

    @Override
    public void onClick(View v) {
    }
}
