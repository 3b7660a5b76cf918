/*
 * Draws the 26 letters in equal vertical cells sized from the view's height, and maps the touch y
 * to the same cells. chosenIndex is the only state onTouchEvent and onDraw share: a touch sets it
 * and asks for a redraw, and drawing colours that cell.
 */
package com.renrovo.carapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直字母索引条 A-Z. Touching or sliding over a letter reports it once to the listener; the
 * touched letter is drawn highlighted until the finger is lifted.
 */
public class SortBar extends View {

    public interface OnSortChangedListener {
        void onSortChanged(String sort);
    }

    /**
     * Both drawing and hit testing divide the height by this array's length, so adding or removing
     * letters resizes every cell the same way.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnSortChangedListener onSortChangedListener;
    private int chosenIndex = -1;// 当前按下的字母
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12sp converted to pixels, the largest text size the letters may use in a tall view.
     */
    private float maxTextSize;

    public SortBar(Context context) {
        super(context);
        init();
    }

    public SortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnSortChangedListener listener) {
        this.onSortChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text takes 80% of a cell, up to maxTextSize: a 520 px view has 20 px cells, so the text
        // is 16 px unless the cap is smaller.
        paint.setTextSize(Math.min(cell * 0.8F, maxTextSize));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosenIndex ? 0xff3399ff : 0xff666666);
            // ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs on the middle of the cell.
            float y = cell * i + cell / 2F - (fm.ascent + fm.descent) / 2F;
            canvas.drawText(LETTERS[i], getWidth() / 2F, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a cell: on a 520 px view, y = 130 gives 130 / 520 * 26 = 6.5,
                // truncated to 6, the letter G.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamping keeps a drag above the top or below the bottom on A or Z instead of
                // indexing outside the array.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Further moves inside the same cell skip this block, so they bring no callback
                // and no redraw.
                if (index != chosenIndex) {
                    chosenIndex = index;
                    if (onSortChangedListener != null) {
                        onSortChangedListener.onSortChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            default:
                // Every other action, including up and cancel, clears the highlight, because -1
                // matches no cell in onDraw.
                chosenIndex = -1;
                invalidate();
                break;
        }
        // Returning true for every event, down included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
