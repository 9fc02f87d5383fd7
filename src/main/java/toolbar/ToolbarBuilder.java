/*
 * Stores toolbar settings through chained setters and writes them to an androidx Toolbar only when
 * apply runs, with the back arrow finishing the given activity.
 */
package toolbar;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** Fills a screen's Toolbar: title, an optional back arrow and an optional right-hand text. */
public class ToolbarBuilder {
    private Toolbar toolbar;
    private String title;
    private String rightMenu;
    private String rightText;
    private boolean showBack;

    public ToolbarBuilder setToolbar(View toolbar) {
        // The cast happens here, so a view that is not an androidx Toolbar throws
        // ClassCastException at this call.
        this.toolbar = (Toolbar) toolbar;
        return this;
    }

    public ToolbarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolbarBuilder setShowBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }

    public ToolbarBuilder setRightMenu(String rightMenu) {
        this.rightMenu = rightMenu;
        return this;
    }

    public ToolbarBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public void apply(Activity activity) {
        // Without setToolbar, apply returns at once and every other setting is ignored.
        if (toolbar == null) return;
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> activity.finish());
        }
        // rightText wins over rightMenu; with both null no item is added. Each apply call adds one
        // more menu item.
        String right = rightText != null ? rightText : rightMenu;
        if (right != null) {
            toolbar.getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE, right)
                    .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
}
