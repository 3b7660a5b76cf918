/*
 * Animates a TextView by appending one, two or three dots to its text in turn, stepping every
 * delayTime milliseconds. A Handler message with what 1 drives the loop: each time it is handled
 * it re-posts itself delayed, so one pending message keeps one cycle alive. Construction starts
 * the loop. Attaching removes any pending message before posting again so that loops don't stack,
 * and detaching removes it, which stops the animation.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLoading extends TextView {

    /**
     * Base text captured on the first tick; every later tick rebuilds from it, so text set by
     * callers afterwards is replaced on the next tick.
     */
    private CharSequence text = null;
    private int count = 0;
    private String[] dot = new String[]{"·", "··", "···",};
    public int delayTime = 500;

    public TextViewLoading(Context context) {
        super(context);
        init();
    }


    public TextViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Starts a self-repeating message loop, which runs while the view is attached to a window.
     */
    public void init() {
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
    }


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null == text) {
                        text = getText();
                    }
                    if (null != text) {
                        // count runs 1, 2, 3, 4… so count % 3 shows ··, ···, · and then repeats.
                        count++;
                        setText(String.valueOf(text) + dot[count % 3]);
                    }
                    handler.sendEmptyMessageDelayed(1, delayTime);
                    break;
            }
            return false;
        }
    });

}
