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

        // NavTopTab indices 0, 1 and 2 are read as text, text colour and text size. Each one is
        // applied only when it is set in XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavTopTab);
        if (typedArray.hasValue(0)) {
            CharSequence text = typedArray.getText(0);
            setText(text);
        }

        if (typedArray.hasValue(1)) {
            ColorStateList textColor = typedArray.getColorStateList(1);
            setTextColor(textColor);
        }

        if (typedArray.hasValue(2)) {
            // The fallback is 10dp in pixels, rounded: at density 3.0 it is 30 + 0.5, truncated to
            // 30 px. At density 1.5 it is 15.
            int defaultSp = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
            int textSize = typedArray.getDimensionPixelOffset(2, defaultSp);
            setTextSize(textSize);
        }
        typedArray.recycle();
    }

    public void setText(CharSequence text) {
        if (cb_title != null) {
            cb_title.setText(text);
        }
    }

    public void setTextColor(ColorStateList colors) {
        if (cb_title != null && colors != null) {
            cb_title.setTextColor(colors);
        }
    }

    /**
     * The size is in pixels. Zero or a negative value falls back to 10dp in pixels.
     */
    public void setTextSize(int sizePxx) {
        int defaultSp = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        if (cb_title != null) {
            cb_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePxx > 0 ? sizePxx : defaultSp);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the underline's space, so the tab height does not change
     * between states.
     */
    public void choose(boolean choose) {
        cb_title.setChecked(choose);
        v_bottom.setVisibility(choose ? View.VISIBLE : View.INVISIBLE);
    }
}
