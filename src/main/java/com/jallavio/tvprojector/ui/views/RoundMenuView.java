/*
 * Draws a circular menu made of equal pie slices, each with its own colours, border, icon and
 * click listener, plus an optional centre disc with its own colours and icon. addItem and
 * setCenter store configuration and ask for a redraw. onDraw recomputes the centre, disc radius
 * and slice offset from the current size on every pass, then paints the slices and then the disc.
 * onTouchEvent uses distance and angle to map a press to the centre or a slice, keeps the result
 * in selectedIndex for highlighting, and on a quick release calls that region's listener.
 * Hit-testing depends on geometry fields that only onDraw sets.
 */
package com.jallavio.tvprojector.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoundMenuView extends View {
    private int centerX;
    private int centerY;
    /**
     * Set only by setCenter, so without it the disc radius stays 0.
     */
    private double radiusRatio;// 半径比例
    private int centerRadius;// 中心圆半径
    private List<RoundMenuItem> items;

    /**
     * Half of one slice's sweep. It rotates the slices so each one is centred on its icon ray, and
     * touch handling subtracts it again.
     */
    private float startOffset;// 扇区起始偏移角度

    private int centerColor;// 中心区域的背景色指定
    private int pressedCenterColor;// 中心区域按下时的背景色指定
    private int centerStrokeColor;// 中心区域轮廓颜色
    private int centerStrokeWidth;// 中心区域轮廓大小
    private boolean centerEnabled = false; // 中心区域是否可用

    private Bitmap centerIcon;// 中心图标

    private View.OnClickListener centerClickListener;// 中心图标点击事件监听

    private int selectedIndex = -2;//被选中的区域索引,-2:表示两个区域都未选中，-1:表示中心区域被选中,0:表示第一个item被选中,1:表示第2个item被选中，以此类推
    /**
     * Time in milliseconds of the last ACTION_DOWN, used to tell a tap from a long hold.
     */
    private long pressTime;

    /**
     * The icon must be non-null, because onDraw reads its width and height without a check.
     */
    public static class RoundMenuItem {
        public boolean useCenter = true;// 绘制边框时是否连接圆心画扇形

        public int normalColor = Color.TRANSPARENT; // 默认颜色
        public int selectedColor = Color.TRANSPARENT;// 选中后颜色
        public int strokeColor = Color.TRANSPARENT;// item边框颜色
        public int strokeWidth = 1;// item边框宽度
        public double iconRatio = 0.63;// 图标位置（图标中心点距离圆心的距离）比例，默认为0.63，即半径的0.63倍
        // 图标
        public Bitmap icon;
        public View.OnClickListener onClickListener;// 点击监听
    }

    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    /**
     * 获取两点之间距离
     *
     * @param o_x 圆心x
     * @param o_y 圆心y
     * @param m_x 点1x
     * @param m_y 点1y
     * @return 圆心到点1距离
     */
    public static double distance(float o_x, float o_y, float m_x, float m_y) {
        // Plain Euclidean distance; for example, (0,0) to (3,4) gives 5.
        float dx = o_x > m_x ? o_x - m_x : m_x - o_x;
        float dy = o_y > m_y ? o_y - m_y : m_y - o_y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 获取两点之间的角度
     *
     * @param o_x 圆心x 。圆心一般指中间的中心点
     * @param o_y 圆心y
     * @param m_x 第一个点的x
     * @param m_y 第一个点的y
     * @return 表示：以圆点为参考，0度代表时钟12点方向，取值范围360，顺时针增加角度数值
     * 示例：顺时针前进90度，回到3点方向，返回值为90；前进180度，回到6点方向，返回值为180；
     */
    public static int angle(float o_x, float o_y, float m_x, float m_y) {
        // The reference ray runs horizontally from the centre (x2 = 2x, y2 = y), so dsy is 0. The
        // result is a clockwise angle from 12 o'clock. Screen y grows downward, so m_y < o_y means
        // above the centre.
        float x = o_x;
        float y = o_y;
        float x1 = m_x;
        float y1 = m_y;
        float x2 = 2 * x;
        float y2 = y;
        double fi;
        double dsx = x2 - x;
        double dsy = y2 - y;
        double dpx = x1 - x;
        double dpy = y1 - y;

        // With dsy = 0 this reduces to atan(|dpy/dpx|), the angle between the touch line and the
        // horizontal. For example, centre (100,100) and touch (150,50) give fi = 45, and the first
        // branch returns 90 - 45 = 45.
        fi = Math.atan(Math.abs((dsy / dsx) - (dpy / dpx)) / ((dsy / dsx) * (dpy / dpx) + 1));//用反正切函数方法计算两条线之间角度
        fi = fi / Math.PI * 180;//把两条直线之间的弧度计算出角度

        double angle = 0;

        // These quadrants are counted clockwise from 12 o'clock in screen coordinates. The axis
        // cases below avoid relying on fi when dpx or dpy is 0.
        if (m_x > o_x && m_y < o_y) {//第一象限
            angle = 90 - fi;
        } else if (m_x > o_x && m_y > o_y) {//第二象限
            angle = 90 + fi;
        } else if (m_x < o_x && m_y > o_y) {//第三象限
            angle = 270 - fi;
        } else if (m_x < o_x && m_y < o_y) {//第四象限
            angle = 270 + fi;
        } else if (m_x == o_x && m_y < o_y) {//y轴正开始到12点钟的时候特殊值
            angle = 0;
        } else if (m_x == o_x && m_y > o_y) {//y轴正开始6点钟的时候特殊值
            angle = 180;
        } else if (m_y == o_y && m_x > o_x) {//3点钟
            angle = 90;
        } else if (m_y == o_y && m_x < o_x) {//9点钟
            angle = 270;
        }
        // The cast truncates, so results run from 0 to 359. A touch exactly on the centre matches
        // no branch and returns 0.
        return (int) angle;
    }

    /**
     * Null items are ignored. Insertion order is the clockwise slice order used by both drawing
     * and hit-testing.
     */
    public void addItem(RoundMenuItem item) {
        if (item == null)
            return;
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);// 添加到列表中

        invalidate();
    }

    /**
     * 设置中心区域
     *
     * @param normalColor        中心区域不点击时的默认颜色
     * @param pressedCenterColor 中心区域点击时的颜色
     * @param strokeColor        中心区域边框颜色
     * @param strokeWidth        中心区域边框宽度
     * @param background         中心区域中心图标
     */
    public void setCenter(@ColorInt int normalColor, @ColorInt int pressedCenterColor, @ColorInt int strokeColor, int strokeWidth, double radiusRatio,
                          Bitmap background, View.OnClickListener centerClickListener) {
        // The disc is drawn only after this has been called.
        centerEnabled = true;
        this.centerColor = normalColor;
        this.radiusRatio = radiusRatio;
        this.pressedCenterColor = pressedCenterColor;
        this.centerStrokeColor = strokeColor;
        this.centerStrokeWidth = strokeWidth;
        this.centerIcon = background;
        this.centerClickListener = centerClickListener;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These are recomputed on every draw so hit-testing follows size changes. Touches before
        // the first draw see zeros.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // For example, a width of 400 with radiusRatio 0.3 gives 200 × 0.3 = 60.
        centerRadius = (int) (getWidth() / 2 * radiusRatio);
        RectF oval;

        oval = new RectF(0, 0, getWidth(), getHeight());
        if (items != null && items.size() > 0) {
            float angle = 360 / items.size();
            startOffset = angle / 2;
            for (int i = 0; i < items.size(); i++) {
                RoundMenuItem item = items.get(i);

                // 绘制默认背景颜色
                Paint fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                if (selectedIndex == i) {
                    fillPaint.setColor(item.selectedColor);
                } else {
                    fillPaint.setColor(item.normalColor);
                }
                // Canvas angles run clockwise from 3 o'clock. With 4 items (sweep 90, offset 45),
                // slice 0 covers 45–135, the bottom, then slice 1 the left, slice 2 the top and
                // slice 3 the right.
                canvas.drawArc(oval, angle * i + startOffset, angle, true, fillPaint);

                // 绘制边框
                Paint strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeWidth(item.strokeWidth);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(item.strokeColor);
                // With useCenter false, only the outer arc is stroked; with true, the two radii
                // are stroked too.
                canvas.drawArc(oval, angle * i + startOffset, angle, item.useCenter, strokePaint);

                // 绘制图标
                Matrix matrix = new Matrix();
                // The icon is first centred on the 3 o'clock ray at iconRatio × half the width.
                // Rotating it by angle*(i+1) = angle*i + offset + angle/2 lands it in the middle
                // of its slice.
                matrix.postTranslate((float) (centerX + getWidth() / 2 * item.iconRatio - item.icon.getWidth() / 2),
                        centerY - item.icon.getHeight() / 2);
                matrix.postRotate(angle * (i + 1), centerX, centerY);// 旋转角度
                canvas.drawBitmap(item.icon, matrix, null);
            }
        }

        // Drawn after the slices so the disc covers their inner ends.
        if (centerEnabled) {
            // 绘制中心圆点
            RectF center = new RectF(centerX - centerRadius, centerY - centerRadius, centerX + centerRadius,
                    centerY + centerRadius);
            // 绘制背景圆
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStrokeWidth(centerStrokeWidth);
            if (selectedIndex == -1) {
                fillPaint.setColor(pressedCenterColor);
            } else {
                fillPaint.setColor(centerColor);
            }
            canvas.drawArc(center, 0, 360, true, fillPaint);

            // 绘制边框
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(centerStrokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(centerStrokeColor);
            canvas.drawArc(center, 0, 360, true, strokePaint);

            if (centerIcon != null) {
                // 绘制图标
                canvas.drawBitmap(centerIcon, centerX - centerIcon.getWidth() / 2, centerY - centerIcon.getHeight() / 2, null);  //图标绘制至指定区域中心
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = new Date().getTime();
                float x = event.getX();
                float y = event.getY();
                // 先判断属于哪个块
                int dis = (int) distance(centerX, centerY, x, y);
                // The centre is checked first, so it wins over any slice within centerRadius.
                if (dis <= centerRadius) {// 算一下是否在中心点的范围内了，如果在中心点半径之内，就按中心来处理
                    selectedIndex = -1;
                } else if (dis <= getWidth() / 2 && items != null && items.size() > 0) {// 算一下这个触点是在哪个块的范围
                    float angle0 = 360 / items.size();
                    // Clock angle minus 90 gives the canvas angle, and minus startOffset undoes
                    // the slice rotation; the added 360 keeps it positive. With 4 items, a touch
                    // at 6 o'clock gives 360 + 180 - 90 - 45 = 405, then 405 % 360 = 45, and 45 /
                    // 90 gives index 0, the bottom slice.
                    int angle = 360 + angle(centerX, centerY, x, y) - 90 - (int) startOffset;

                    selectedIndex = (int) (angle % 360 / angle0);
                } else {// 两者都未选中
                    selectedIndex = -2;
                }
                invalidate();

                break;

            case MotionEvent.ACTION_UP:
                // A release within 300 ms counts as a click; a longer hold only clears the
                // highlight. The target is the region chosen on press, not where the finger lifts.
                if (new Date().getTime() - pressTime < 300) {// 点击处理，移动时不处理
                    // item处理
                    View.OnClickListener onClickListener = null;
                    if (selectedIndex == -1) {// 中心点
                        onClickListener = centerClickListener;
                    } else if (selectedIndex >= 0 && selectedIndex < items.size()) {// 指定item
                        onClickListener = items.get(selectedIndex).onClickListener;
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                }
                // Every release clears the highlight.
                selectedIndex = -2;
                invalidate();
                break;
        }

        // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
        // view.
        return true;
    }

    /**
     * Only replaces the centre listener; unlike setCenter, it does not turn on drawing of the
     * disc.
     */
    public void setCoreClickListener(View.OnClickListener centerClickListener) {
        this.centerClickListener = centerClickListener;
    }
}
