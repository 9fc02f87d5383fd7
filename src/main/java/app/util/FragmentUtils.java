/*
 * Shows a fragment in a container with one transaction that has custom animations. The transaction
 * replaces whatever occupies the container, or adds the fragment when the container is empty, then
 * commits. showFragment passes 0 for all four animations, which means none.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentUtils {
  public static void showFragment(FragmentManager fm, Fragment f, String tag, int container) {
    showFragmentAnimated(fm, f, tag, container, 0, 0, 0, 0);
  }

  public static void showFragmentAnimated(FragmentManager fm, Fragment fragment, String tag, int container, int animIn,
      int animOut, int animInPop, int animOutPop) {
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(animIn, animOut, animInPop, animOutPop);
    boolean added = fm.findFragmentById(container) != null;
    // The branch depends on whether the container already holds a fragment.
    if (added) {
      ft.replace(container, fragment, tag);
    } else {
      ft.add(container, fragment, tag);
    }
    // commit only schedules the transaction, so the fragment isn't attached yet when this method
    // returns.
    ft.commit();
  }
}
