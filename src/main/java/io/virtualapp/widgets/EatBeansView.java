/*
 * Draws a still Pac-Man-like figure: a wedge on the left that fills the view's height, followed to
 * the right by a row of small dots that stops before the right edge.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//启动页加载图形：吃豆人和豆子
public class EatBeansView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public EatBeansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff6bc196);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        float r = Math.min(h, w) / 2;
        oval.set(0, h / 2 - r, r * 2, h / 2 + r);
        // A 300° arc starting at 30° leaves a 60° mouth facing right.
        canvas.drawArc(oval, 30, 300, true, paint);
        // Dots of radius r/4 start 2.5r from the left, one r apart. With h 40 and w 200, r is 20,
        // so dots sit at 50, 70, …, 190.
        for (float x = r * 2.5f; x + r / 4 <= w; x += r) {
            canvas.drawCircle(x, h / 2, r / 4, paint);
        }
    }
}
