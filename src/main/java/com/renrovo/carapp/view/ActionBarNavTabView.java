/*
 * A top navigation tab built from a checkbox title and a bottom indicator view, both inflated from
 * actionbar_nav_tab_view. initView reads the optional NavTopTab attributes and applies them
 * through the same setters that callers use. choose sets the checked state and the indicator
 * together.
 */
package com.renrovo.carapp.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.renrovo.carapp.R;

/**
 * 顶部Tab
 */
public class ActionBarNavTabView extends RelativeLayout {

    private CheckBox cb_title;
    private View v_bottom;

    public ActionBarNavTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public ActionBarNavTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.actionbar_nav_tab_view, this);
        cb_title = (CheckBox) findViewById(R.id.cb_title);
        v_bottom = findViewById(R.id.v_bottom);

        // The NavTopTab text, text colour and text size are each applied only when set in XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavTopTab);
        if (typedArray.hasValue(R.styleable.NavTopTab_navText)) {
            CharSequence text = typedArray.getText(R.styleable.NavTopTab_navText);
            setText(text);
        }

        if (typedArray.hasValue(R.styleable.NavTopTab_navTextColor)) {
            ColorStateList textColor = typedArray.getColorStateList(R.styleable.NavTopTab_navTextColor);
            setTextColor(textColor);
        }

        if (typedArray.hasValue(R.styleable.NavTopTab_navTextSize)) {
            // The fallback is 10dp in pixels, rounded to the nearest pixel. At density 2.0 that is
            // (int)(20 + 0.5) = 20; at density 2.75 it is (int)(28.0) = 28.
            int defaultSizePx = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
            int textSize = typedArray.getDimensionPixelOffset(R.styleable.NavTopTab_navTextSize, defaultSizePx);
            setTextSize(textSize);
        }
        // Recycled once all three attributes have been read; the array must not be used
        // afterwards.
        typedArray.recycle();
    }

    public void setText(CharSequence text) {
        if (cb_title != null) {
            cb_title.setText(text);
        }
    }

    public void setTextColor(ColorStateList colors) {
        // A null colour list is ignored, so the current colours stay.
        if (cb_title != null && colors != null) {
            cb_title.setTextColor(colors);
        }
    }

    /**
     * sizePx is in pixels. Zero or a negative value falls back to 10dp, so setTextSize(0) at
     * density 2.0 gives 20 px.
     */
    public void setTextSize(int sizePx) {
        int defaultSizePx = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        if (cb_title != null) {
            cb_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx > 0 ? sizePx : defaultSizePx);
        }
    }

    /**
     * When checked, the indicator shows. When unchecked, it becomes INVISIBLE rather than GONE, so
     * its space stays reserved.
     */
    public void choose(boolean choose) {
        cb_title.setChecked(choose);
        v_bottom.setVisibility(choose ? View.VISIBLE : View.INVISIBLE);
    }
}
