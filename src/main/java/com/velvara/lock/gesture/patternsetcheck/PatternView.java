/*
 * Touches fill mSelected with the dots the finger crosses, and onDraw paints lines between them
 * plus a trailing line to the finger. When the finger lifts, the list becomes a digit string for
 * the subclass. The subclass answers with showError, which keeps the path drawn in the error
 * colour, or clearGrid, which empties it. mError and mAutoReset decide whether the next touch may
 * start a new pattern.
 */
package com.velvara.lock.gesture.patternsetcheck;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 grid of dots, numbered 0 to 8 row by row. The user drags across dots; when the finger
 * lifts, the dots in order, e.g. "0125", go to onPatternDrawn. PatternSetView and PatternCheckView
 * decide what a pattern means.
 */
public abstract class PatternView extends View {
    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_ERROR = Color.RED;

    /**
     * Dot indices 0 to 8 in the order reached; there are no duplicates, because a dot already in
     * the list is skipped.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawing;
    private float mTouchX;
    private float mTouchY;
    /**
     * Set by showError. While it is set, a touch clears it only if mAutoReset is on.
     */
    protected boolean mError;
    protected boolean mAutoReset = true;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6);
    }

    protected abstract void onPatternDrawn(String pattern);

    protected void showError() {
        mError = true;
        invalidate();
    }

    protected void clearGrid() {
        mError = false;
        mSelected.clear();
        invalidate();
    }

    private float cellSize() {
        // Uses the shorter side so the grid stays square; on a 300 by 200 view each cell is about
        // 66.7 px and the grid covers the left 200 px.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * The dot whose circle (a third of a cell in radius) holds the point, or -1.
     */
    private int dotAt(float x, float y) {
        float cell = cellSize();
        int col = (int) (x / cell);
        int row = (int) (y / cell);
        // x / cell truncates toward zero, so a small negative coordinate would give column 0; the
        // sign check rejects it.
        if (x < 0 || y < 0 || col > 2 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        // The hit radius is cell / 3. With cell 90, a touch at (60, 45) is 15 px from the centre
        // of dot 0 and hits it; a touch at (80, 45) is 35 px away and hits nothing.
        return dx * dx + dy * dy <= cell * cell / 9 ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While an error is shown with auto reset off, touches are consumed and draw
                // nothing until a subclass calls clearGrid.
                if (mError && !mAutoReset) {
                    return true;
                }
                // A new drag first clears the previous path and error state.
                clearGrid();
                mDrawing = true;
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    int dot = dotAt(event.getX(), event.getY());
                    if (dot >= 0 && !mSelected.contains(dot)) {
                        mSelected.add(dot);
                    }
                    // The finger position is kept even when no dot is hit, for the trailing line
                    // in onDraw.
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDrawing) {
                    mDrawing = false;
                    invalidate();
                    // A drag that touched no dot calls nothing, so the subclass never receives an
                    // empty pattern.
                    if (!mSelected.isEmpty()) {
                        StringBuilder pattern = new StringBuilder();
                        for (int dot : mSelected) {
                            // Each index is one digit, so the pattern length equals the number of
                            // dots: [0, 1, 2, 5] gives "0125".
                            pattern.append(dot);
                        }
                        onPatternDrawn(pattern.toString());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // Lines and selected dots share one colour: COLOR_ERROR after showError, COLOR_SELECTED
        // otherwise.
        int lineColor = mError ? COLOR_ERROR : COLOR_SELECTED;
        mPaint.setColor(lineColor);
        for (int i = 1; i < mSelected.size(); i++) {
            // index % 3 is the column and index / 3 the row, so dot 5 sits at column 2, row 1.
            canvas.drawLine(centre(mSelected.get(i - 1) % 3, cell), centre(mSelected.get(i - 1) / 3, cell),
                    centre(mSelected.get(i) % 3, cell), centre(mSelected.get(i) / 3, cell), mPaint);
        }
        // The line to the finger is drawn only during a drag, so it disappears once the finger
        // lifts.
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centre(last % 3, cell), centre(last / 3, cell), mTouchX, mTouchY, mPaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            mPaint.setColor(mSelected.contains(dot) ? lineColor : COLOR_NORMAL);
            // Dots are circles of radius cell / 6, half the hit radius used by dotAt.
            canvas.drawCircle(centre(dot % 3, cell), centre(dot / 3, cell), cell / 6, mPaint);
        }
    }

    private static float centre(int index, float cell) {
        return (index + 0.5f) * cell;
    }
}
