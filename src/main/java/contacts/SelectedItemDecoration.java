/*
 * On each draw pass, looks up the check view in every visible row and fills the checked rows with
 * a translucent blue.
 */
package contacts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import res.ResId;

/** Tints the rows whose check button is on, so the chosen contacts stand out. */
public class SelectedItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SelectedItemDecoration() {
        // Alpha 40 of 255 is about 16% opacity.
        paint.setColor(Color.argb(40, 17, 174, 255));
    }

    /**
     * This runs before the rows themselves are drawn, so the tint shows only through the
     * transparent parts of a row.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            View check = child.findViewById(ResId.contactCheck);
            if (check instanceof CompoundButton && ((CompoundButton) check).isChecked()) {
                c.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
