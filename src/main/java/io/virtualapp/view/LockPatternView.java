/*
 * Shows a 3×3 grid of dots and records a pattern as the user drags across them, in the order the
 * dots are first hit. Touch events go through addCellAt, which maps a point to a dot and tells the
 * OnPatternListener when the pattern starts and grows. Lifting the finger reports the whole
 * pattern, and a cancelled gesture clears it. Patterns are saved as strings of digits 0–8 through
 * patternToString and stringToPattern, and setDisplayMode recolours the drawn pattern.
 */
package io.virtualapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

//3×3 手势密码盘
public class LockPatternView extends View {

    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Row-major index 0–8, the same digit patternToString writes, so every cell in the
            // grid gets its own value.
            return row * 3 + column;
        }
    }

    public enum DisplayMode { Correct, Animate, Wrong }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Set false by disableInput; while it is false, touches are refused and the pattern is left
     * unchanged.
     */
    private boolean inputEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * Each cell becomes one digit row*3+column, so cells (0,0), (1,1), (2,2) give "048".
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    /**
     * Reverses patternToString: each char gives n = c-'0' and the cell (n/3, n%3), so "048" gives
     * (0,0), (1,1), (2,2). null gives an empty list. Input is expected to be digits 0–8 as
     * patternToString writes them.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            int n = string.charAt(i) - '0';
            result.add(new Cell(n / 3, n % 3));
        }
        return result;
    }

    /**
     * Returns the cell whose centre lies within 0.45 of the smaller cell side; gaps between dots
     * and points outside the view give null. In a 300×300 view the cells are 100 px and the hit
     * radius is 45 px: (150,150) is cell (1,1), while (110,110) lies 56.6 px from that centre and
     * misses.
     */
    private Cell cellAt(float x, float y) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f;
        int column = (int) (x / cw), row = (int) (y / ch);
        // x and y are tested against zero separately because the int cast truncates toward zero,
        // which would map x in (-cw, 0) to column 0.
        if (x < 0 || y < 0 || column > 2 || row > 2) {
            return null;
        }
        float dx = x - (column + 0.5f) * cw, dy = y - (row + 0.5f) * ch;
        float r = Math.min(cw, ch) * 0.45f;
        return dx * dx + dy * dy <= r * r ? new Cell(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Each new touch starts a fresh pattern, which also resets a Wrong display to Correct.
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // The listener gets a copy, so it may keep the list while the view goes on using
                // its own; the drawn pattern stays until the next touch or clearPattern.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return true;
        }
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // A cell can appear only once, so dragging back over a chosen dot adds nothing.
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        // onPatternStart fires on the first dot actually hit, not on ACTION_DOWN, so a touch that
        // begins in a gap starts the pattern when the drag reaches a dot.
        if (pattern.isEmpty() && listener != null) {
            listener.onPatternStart();
        }
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f;
        // Dots are drawn at 0.3 of the cell side, inside the 0.45 hit radius of cellAt, so a touch
        // counts a little outside the visible dot.
        float r = Math.min(cw, ch) * 0.3f;
        // Only Wrong changes the colour; Correct and Animate are drawn the same.
        int color = displayMode == DisplayMode.Wrong ? 0xffff4444 : 0xff6bc196;
        paint.setStrokeWidth(r / 6);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(new Cell(row, column));
                paint.setColor(selected ? color : 0xffcccccc);
                paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle((column + 0.5f) * cw, (row + 0.5f) * ch, r, paint);
            }
        }
        paint.setColor(color);
        // Lines join consecutive cells in selection order, in the pattern colour, with the stroke
        // width set above.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cw, (a.row + 0.5f) * ch, (b.column + 0.5f) * cw, (b.row + 0.5f) * ch, paint);
        }
    }
}
