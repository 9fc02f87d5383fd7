/*
 * Subclasses supply the layout, view setup and state handling, and this base wires them to the
 * fragment lifecycle, so a subclass need not override onCreate or onViewCreated.
 */
package gallery2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.finalteam.rxgalleryfinal.Configuration;

/**
 * Base of the gallery's fragments: the settings and state come from the arguments, the view from
 * getLayoutId; initView, applyTheme and, the first time, onLazyLoad run once the view is made.
 */
public abstract class BasePreviewFragment extends Fragment {
    /**
     * This is null when the fragment has no arguments or the arguments lack the configuration
     * entry.
     */
    protected Configuration configuration;

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void restoreState(Bundle state);

    protected abstract void saveState(Bundle state);

    protected abstract void onLazyLoad();

    public void applyTheme() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            configuration = args.getParcelable("cn.finalteam.rxgalleryfinal.Configuration");
        }
        // Saved state wins after recreation. On a fresh start the arguments act as the initial
        // state, and either one may be null.
        restoreState(savedInstanceState != null ? savedInstanceState : args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        // This runs after initView, so views found there can be themed.
        applyTheme();
        // Loading is skipped on recreation, so data loads once and the state restored in onCreate
        // must stand in for it.
        if (savedInstanceState == null) {
            onLazyLoad();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }
}
