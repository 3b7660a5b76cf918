/*
 * Keeps its position as initPosition plus totalScrollY in pixels, and onDraw and getCurrentItem
 * both derive the centred item from these two values. Timer tasks run on one executor shared by
 * all wheels, and each wheel keeps its current task in mFuture; starting a new task or touching
 * the wheel cancels the old one through cancelFuture. When a scroll settles, onItemSelected posts
 * a SelectedNotifier to the UI thread if a listener is set.
 */
package com.renrovo.carapp.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renrovo.carapp.view.wheelview.adapter.WheelAdapter;
import com.renrovo.carapp.view.wheelview.label.LabelProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择控件
 * The item at initPosition sits in the centre when totalScrollY is 0; each itemHeight pixels of
 * totalScrollY moves the centre one item further. Drags move it directly, flings run FlingTask and
 * every release ends with SmoothScrollTask snapping the nearest item into the centre.
 */
public class WheelView extends View {

    /**
     * Tells smoothScroll why it runs; there, only CLICK changes the offset.
     */
    public enum ACTION {
        CLICK, FLING, DRAG
    }

    /**
     * Rows shown by a wrap_content wheel: the centre one and two on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * The timer tasks of every wheel run one after another on this daemon thread.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        // A daemon thread, so it never keeps the process alive on its own.
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * A ScrollHandler made in init; package-private, like the fields below, so other classes in
     * this package can reach it.
     */
    Handler handler;
    ItemSelectedListener onItemSelectedListener;
    private ScheduledFuture<?> mFuture;
    private GestureDetector gestureDetector;

    private Paint paintOuterText;
    private Paint paintCenterText;
    private Paint paintIndicator;

    private WheelAdapter adapter;

    boolean isLoop = true;// 是否循环
    float itemHeight;// 每行高度,取整数像素,吸附后正好停在行上
    int initPosition;// 初始位置
    /**
     * Can be negative. With looping it has no bounds; without looping, drags keep it between the
     * first and the last item.
     */
    int totalScrollY;// 滚动总距离

    private float previousY;
    private float downY;
    private long startTime;
    private int clickOffset;// 点击的行到中间的距离

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        // Only flings are needed from the detector, so long-press detection is switched off.
        gestureDetector.setIsLongpressEnabled(false);

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        // Truncated to whole pixels: 18sp at a scaled density of 3 gives textSize 54, and 54 * 2.2
        // = 118.8 becomes itemHeight 118.
        itemHeight = (int) (textSize * 2.2F);

        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setColor(0xffa8a8a8);
        paintOuterText.setTextSize(textSize * 0.9F);
        paintOuterText.setTextAlign(Paint.Align.CENTER);

        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setColor(0xff2a2a2a);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setTextAlign(Paint.Align.CENTER);

        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIndicator.setColor(0xffd5d5d5);
    }

    /**
     * Takes effect on the next draw and in getCurrentItem; totalScrollY is left as it is.
     */
    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    /**
     * Does not reset initPosition or totalScrollY; call setCurrentItem to start from a known item.
     */
    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public final void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Puts the item in the centre at once; the listener is not told.
     */
    public final void setCurrentItem(int currentItem) {
        // Cancelling first stops a running fling or snap from moving the wheel away from the new
        // item.
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: with itemHeight 118, initPosition 3 and totalScrollY -200,
        // -200 / 118 ≈ -1.69 rounds to -2, giving index 1.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // The double modulo keeps negative indexes in range: index -2 with 12 items gives (-2
            // % 12 + 12) % 12 = 10.
            return ((index % count) + count) % count;
        }
        // Without looping the index is clamped, so an offset past either end reports the first or
        // last item.
        return Math.max(0, Math.min(count - 1, index));
    }

    final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    final void cancelFuture() {
        // cancel(true) also interrupts a task that is running on the executor thread at that
        // moment.
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * 惯性滑动
     */
    final void scrollBy(float velocityY) {
        cancelFuture();
        // Runs a FlingTask with this velocity every 10 ms, starting now, until its future is
        // cancelled.
        mFuture = EXECUTOR.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * 平滑滚动到最近的行(点击时滚动到被点的行)
     */
    final void smoothScroll(ACTION action) {
        cancelFuture();
        // Java's % keeps the sign of totalScrollY, so rest is negative after scrolling back past
        // initPosition; both signs are handled below.
        float rest = totalScrollY % itemHeight;
        int offset;
        // More than half a row off snaps on to the next row, otherwise it snaps back. With
        // itemHeight 118, rest 70 gives offset 48, rest 30 gives -30 and rest -70 gives -48.
        if (Math.abs(rest) > itemHeight / 2F) {
            offset = (int) (rest > 0 ? itemHeight - rest : -itemHeight - rest);
        } else {
            offset = (int) -rest;
        }
        if (action == ACTION.CLICK) {
            // Adding the tapped row's distance from the centre makes the snap end with that row
            // centred.
            offset += clickOffset;
        }
        mFuture = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * 滚动结束,通知外部
     */
    final void onItemSelected() {
        if (onItemSelectedListener != null) {
            // post puts SelectedNotifier on the view's UI message queue, whichever thread calls
            // onItemSelected.
            post(new SelectedNotifier(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // A wrap_content height is five rows, e.g. 590 px when itemHeight is 118; an exact height
        // replaces it, and an at-most bound caps it.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        // Splits the scroll into whole rows and a pixel remainder: totalScrollY 300 with
        // itemHeight 118 gives rows 2 and rest 64, so every row is drawn 64 px above its slot.
        int rows = (int) (totalScrollY / itemHeight);
        float rest = totalScrollY - rows * itemHeight;
        // One extra row beyond each edge fills the partly visible rows at top and bottom: centerY
        // 295 gives half = 2 + 1 = 3.
        int half = (int) (centerY / itemHeight) + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + rows + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - rest;
            // Only the row within half a row of the centre line uses the larger, darker centre
            // paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2F ? paintCenterText : paintOuterText;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(getContentText(adapter.getItem(index)), centerX, y - (fm.ascent + fm.descent) / 2F, paint);
        }
        // The two indicator lines frame the centre row, one itemHeight apart.
        canvas.drawLine(0, centerY - itemHeight / 2F, getWidth(), centerY - itemHeight / 2F, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2F, getWidth(), centerY + itemHeight / 2F, paintIndicator);
    }

    /**
     * Gives the text of a row: LabelProvider items choose their own label, and any other item uses
     * toString.
     */
    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof LabelProvider) {
            return ((LabelProvider) item).getLabel();
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. On release, its result comes from the fling
        // callback, and true skips the snap below.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                // A touch stops any fling or snap in progress, so the wheel follows the finger
                // from where it stands.
                cancelFuture();
                // Raw screen coordinates keep dy measured against the screen, even if the view
                // itself moves during the drag.
                previousY = event.getRawY();
                downY = previousY;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over vertical drags meant for the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which raises totalScrollY and brings
                // later items toward the centre.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = (int) (totalScrollY + dy);
                if (!isLoop) {
                    // The bounds centre the first item (top) or the last (bottom): with
                    // initPosition 3, 10 items and itemHeight 118, totalScrollY stays within
                    // -354..708.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Release and cancel both land here, and the wheel snaps unless a fling took over.
                if (!fling) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // A tap is shorter than 200 ms and moves less than the touch slop; anything
                    // else counts as a drag release.
                    if (System.currentTimeMillis() - startTime < 200 && Math.abs(event.getRawY() - downY) < slop) {
                        // 点击的行滚动到中间
                        clickOffset = (int) (Math.round((event.getY() - getHeight() / 2F) / itemHeight) * itemHeight);
                        // The clickOffset just computed rounds the tap to whole rows: 130 px below
                        // the centre with itemHeight 118 is 1.1 rows, so the offset is 118, one
                        // row down.
                        smoothScroll(ACTION.CLICK);
                    } else {
                        smoothScroll(ACTION.DRAG);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running task when the view leaves the window, so the executor no longer works
        // for a detached view.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
