/*
 * An ImageView that darkens the top of its image while progress is below 100; the dark band
 * shrinks as progress grows. setProgress either sets the value at once or animates it over 300 ms
 * from the current value. It first cancels any animation still running, so only one animator
 * drives progress.
 */
package io.virtualapp.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

//应用图标，未加载完时盖一层半透明遮罩
public class LauncherIconView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;
    private ValueAnimator animator;

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
    }

    public void setProgress(int percent, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animate) {
            animator = ValueAnimator.ofInt(progress, percent);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                progress = (int) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = percent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // The mask covers (100-progress)% of the height from the top, so at 40 the top 60% is
            // dimmed; at 100 or more nothing is drawn.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, maskPaint);
        }
    }
}
