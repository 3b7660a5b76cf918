/*
 * Dialog without a title bar, 60% of the screen width wide, that shows a progress bar or an icon
 * beside a message. All setup runs in the constructor in a fixed order. The title feature must be
 * requested before setContentView, and the views can be looked up only after the layout is set.
 * Each instance also gets a random UUID when its views are initialised.
 */
package com.renrovo.carapp.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrovo.carapp.R;

import java.util.UUID;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private ImageView iconView;
    private ProgressBar progressBar;
    private String uuid;

    public LoadingDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.common_base_dialog_toast);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, on a screen 1080 pixels wide the dialog is 648 pixels wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
        getWindow().setAttributes(lp);
        initViews();
    }

    private void initViews() {
        uuid = UUID.randomUUID().toString();
        this.iconView = (ImageView) findViewById(R.id.iv_dialog_icon);
        this.messageView = (TextView) findViewById(R.id.tv_message);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setProgressVisibility(int visibility) {
        this.progressBar.setVisibility(visibility);
        // Making the progress bar visible hides the icon, but hiding the progress bar does not
        // show the icon again.
        if (visibility == View.VISIBLE) {
            this.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置提示信息
     *
     * @param message
     */
    public void setMessage(CharSequence message) {
        // A null or empty message is ignored, so the previous text stays.
        if (!TextUtils.isEmpty(message))
            this.messageView.setText(message);
    }

}
