/*
 * A text view that animates trailing dots after its text, using a Handler message that posts
 * itself again. The first tick stores the current text as the base. Each tick then sets the base
 * plus one, two or three dots, so the dots never pile up.
 */
package com.renrovo.carapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLoading extends TextView {

    private CharSequence text = null;
    private int count = 0;
    /**
     * count is incremented before indexing, so the first tick shows two dots, then three, then
     * one, then two again, and so on.
     */
    private String[] dot = new String[]{"·", "··", "···"};
    /**
     * Read at each repost, so a new value applies from the next tick.
     */
    public int delayTime = 500;

    /**
     * Each message 1 appends one to three dots to the captured text and posts itself again after
     * delayTime ms. The loop runs while the view is attached to a window.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (text == null) {
                        text = getText();
                    }
                    if (text != null) {
                        count++;
                        setText(text + dot[count % 3]);
                    }
                    handler.sendEmptyMessageDelayed(1, delayTime);
                    break;
            }
            return false;
        }
    });

    public TextViewLoading(Context context) {
        super(context);
        init();
    }

    public TextViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public final void init() {
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing pending ticks before restarting keeps a single loop running, even though init
        // has already queued one.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
    }

}
