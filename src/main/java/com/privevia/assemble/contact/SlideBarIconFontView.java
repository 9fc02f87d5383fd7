/*
 * Draws a vertical index bar of text items and turns touches on it into selections for a
 * FlipListener. setIndexs copies the items and requests layout; onMeasure then fits them to the
 * height by setting the spacing and the top offset. onDraw and onTouchEvent both use those same
 * itemHeight, itemSpacing and offsetY values, so drawing and hit-testing line up. Pressing or
 * moving over the bar reports the item under the finger, and lifting or cancelling reports a
 * release.
 */
package com.privevia.assemble.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DimenConverter;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SlideBarIconFontView extends View {

    private static final String TAG = SlideBarIconFontView.class.getSimpleName();

    /**
     * One entry of the bar: its text, a size passed straight to Paint.setTextSize (pixels), and an
     * optional typeface; with no typeface it is drawn in default bold.
     */
    public static class IndexItem {

        private String text;
        private int size;

        private Typeface typeface;

        public String getText() {
            return text;
        }

        public int getSize() {
            return size;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSize(int size) {
            this.size = size;
        }

    }

    private List<IndexItem> indexs = new ArrayList<>();

    private FlipListener flipListener;

    /**
     * Distance from the top of the view to the first slot, set by onMeasure and shared by drawing
     * and touch handling.
     */
    private float offsetY;
    private float itemHeight;
    private float itemSpacing;


    private Paint paint = null;
    private int viewWidth;
    private int viewHeight;

    public interface FlipListener {

        /**
         * 触发选择
         *
         * @param position
         * @param selectionText
         */
        void onIndexSelected(int position, String selectionText, Typeface typeface, float y);

        /**
         * 触摸松开
         */
        void onTouchReleased();

    }

    public SlideBarIconFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FF66C4"));
        paint.setAntiAlias(true);
        // Each slot is 16 and each gap 8 units, converted by DimenConverter; onMeasure may shrink
        // the gap later.
        itemHeight = DimenConverter.dimenToPx(16);
        itemSpacing = DimenConverter.dimenToPx(8);

    }

    /**
     * Returns the live list; editing it directly doesn't request a new layout, unlike setIndexs.
     */
    public List<IndexItem> getIndexs() {
        return indexs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexs.size(); i++) {
            IndexItem item = indexs.get(i);
            // The typeface is set for every item, because the shared paint would otherwise keep
            // the previous item's typeface.
            if(item.getTypeface()!=null){
                paint.setTypeface(item.getTypeface());
            }else{
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            paint.setTextSize(item.getSize());
            Rect rect = new Rect();
            paint.getTextBounds(indexs.get(i).getText(), 0, indexs.get(i).getText().length(), rect);
            float xPos = (getRight() - getLeft() - getPaddingRight() + getPaddingLeft()) / 2;
            // The baseline is the slot's top plus half a slot plus half the text height, which
            // centres the text in its slot. Example: itemHeight 48, spacing 24, offsetY 132, text
            // height 30, item 1: 24 + 15 + 72 + 132 = 243.
            float yPos = (int) ((itemHeight / 2 + rect.height() / 2)) + (itemHeight + itemSpacing) * i + offsetY;
            Logger.debug("index : " + i + ",yPos: " + yPos);
            canvas.drawText(indexs.get(i).getText(), xPos, yPos, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Each measure starts from the usual spacing. If more than one item does not fit, the
        // spacing shrinks so the stack fills the height from the top. Otherwise offsetY centres
        // the stack. Example: height 600, 5 items of 48 with spacing 24 take 336, so offsetY is
        // 132.
        itemSpacing = DimenConverter.dimenToPx(8);
        if (indexs.size() > 1 && itemHeight * indexs.size() + (itemSpacing * (indexs.size() - 1)) > viewHeight) {
            itemSpacing = (viewHeight - indexs.size() * itemHeight) / (indexs.size() - 1);
            offsetY = 0;
        } else {
            offsetY = (viewHeight - indexs.size() * itemHeight - (itemSpacing * (indexs.size() - 1))) / 2;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("onTouchEvent happened");
        float touchYPos = event.getY();
        // Height of the stack counting one spacing after every item, used as the bottom edge for
        // touches.
        float medY = itemHeight * indexs.size() + itemSpacing * indexs.size();
        // Touches above the first slot (less one spacing) or below the end of the stack, or on an
        // empty bar, are not consumed; a finger lifted there still ends the selection.
        if (indexs.isEmpty() || touchYPos < offsetY - itemSpacing || touchYPos > medY + offsetY) {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE
                    && flipListener != null) {
                flipListener.onTouchReleased();
            }
            return false;
        }
        // Slot under the finger, clamped to the list. Example: offsetY 132, itemHeight 48, spacing
        // 24 and y 250 give floor(118 / 72) = 1. A touch in the gap just above the first slot
        // gives -1, which is clamped to 0.
        int index = (int) Math.floor(((touchYPos - offsetY) / (itemHeight + itemSpacing)));
        index = index >= 0 ? index : 0;
        index = index > indexs.size() - 1 ? indexs.size() - 1 : index;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (flipListener != null) {
                IndexItem item = indexs.get(index);
                // The y passed on is the touch y plus the view height divided as integers by the
                // item count, e.g. 250 + 600 / 5 = 370.
                flipListener.onIndexSelected(index, item.getText(), item.getTypeface(),event.getY()+getHeight()/indexs.size());
            }
        } else {
            if (flipListener != null) {
                flipListener.onTouchReleased();
            }
        }
        // Returning true after a down keeps the following moves and the up coming to this view.
        return true;
    }

    public void setFlipListener(FlipListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setIndexs(List<IndexItem> indexItem) {
        Logger.debug("setIndexes");
        // List.equals compares items with IndexItem's equals, which IndexItem doesn't override, so
        // only a list holding the same objects in the same order counts as unchanged. A changed
        // list triggers requestLayout so onMeasure recomputes spacing and offset.
        if (!this.indexs.equals(indexItem)) {
            this.indexs.clear();
            this.indexs.addAll(indexItem);
            Logger.debug("setIndexes:letters size:" + this.indexs.size());
            this.requestLayout();
        }
    }

}
