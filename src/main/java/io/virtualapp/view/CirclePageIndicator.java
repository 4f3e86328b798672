/*
 * Draws one small circle per ViewPager page: the current page is a filled green dot and the others
 * are grey outlines. setViewPager registers this view as the pager's page listener, so
 * onPageSelected updates currentPage and redraws. All three page callbacks are passed on to an
 * optional outer listener. The circle count is read from the pager's adapter on every measure and
 * draw, so notifyDataSetChanged only has to re-layout and redraw.
 */
package io.virtualapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

//引导页圆点指示器
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager viewPager;
    /**
     * Outer listener. The pager's setOnPageChangeListener slot is taken by this view, so callers
     * register here to still get page events.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius in pixels, 4 dp (8 px at density 2); each circle takes a slot 4 radii wide.
     */
    private final float radius;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * Zero when no pager or adapter is set, so measuring or drawing before setViewPager gives an
     * empty strip.
     */
    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Needs setViewPager first, because viewPager is used without a null check.
     */
    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page takes 4 radii of width, a diameter plus a diameter of gap: 5 pages at radius 8
        // px give 160 px plus padding.
        int width = (int) (getCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // The row of slots is centred, then moved half a slot (2 radii) to the first centre: width
        // 200, 5 pages, r 8 gives (200-160)/2+16 = 36, then 68, 100, 132, 164.
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? 0xff6bc196 : 0xff999999);
            canvas.drawCircle(left + i * radius * 4, cy, radius, paint);
        }
    }
}
