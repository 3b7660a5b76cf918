/*
 * A reusable alert with a title, a message and up to two buttons whose clicks go to
 * caller-supplied listeners. The constructor inflates the layout, sets the window width and looks
 * up every view, so the setters work any time after construction. setOkButton and setCancelButton
 * store a listener and either set the button text or, given null, hide that button through
 * setButtonVisibility. setButtonVisibility also shows the divider only while both buttons are
 * visible. One shared click listener asks the matching listener whether to close, and dismisses
 * when it returns true or when no listener was set.
 */
package com.renrovo.carapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.util.DialogManager;

import java.util.UUID;

/**
 * 通用提示框（标题、所需提示、所需按钮）
 */
public class CommonDialog extends Dialog{
	
	private TextView titleView;
	private TextView messageView;
	private TextView subMessageView;
	private TextView okButton;
	private TextView cancelButton;
	private LinearLayout contentLayout;
	private LinearLayout buttonLayout;
	
	private View buttonLine;
	
	//dialog标识
	private String uuid;
	
	/**
	 * A null listener makes its button simply dismiss the dialog when clicked.
	 */
	private DialogManager.ViewClickListener okListener;
	private DialogManager.ViewClickListener cancelListener;

	/**
	 * 创建基础对话框
	 * @param context
	 */
	public CommonDialog(Context context) {
		super(context, R.style.DefaultDialogStyle);
		init();
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_base_dialog);
		
		//设置dialog的宽度是屏幕宽度的80%
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window width is 80% of the display width; e.g. a 1080-pixel-wide display gives 864,
        // and the cast drops any fraction.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(lp);
		
		initViews();		
		
	}

	private void initViews() {
		// A new random id for each instance, exposed by getUuid.
		uuid=UUID.randomUUID().toString();
		
		titleView=(TextView) findViewById(R.id.tv_dialog_title);
		buttonLayout=(LinearLayout) findViewById(R.id.ll_dialog_btn);
		messageView=(TextView) findViewById(R.id.tv_dialog_message);
		subMessageView=(TextView) findViewById(R.id.tv_dialog_sub_message);
		
		okButton=(TextView) findViewById(R.id.tv_dialog_ok);
		cancelButton=(TextView) findViewById(R.id.tv_dialog_cancel);
		buttonLine=findViewById(R.id.v_dialog_btn_line);
		contentLayout=(LinearLayout) findViewById(R.id.ll_dialog_content);
		
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	public String getUuid() {
		return uuid;
	}
	
	/**
	 * Type 0 applies visible to the bar and both buttons; types 1 and 2 force the bar visible and
	 * change only the OK or only the cancel button; any other type changes nothing before the
	 * divider check.
	 */
	private void setButtonVisibility(int type,int visible){
		switch (type) {
		case 0:
			buttonLayout.setVisibility(visible);
			okButton.setVisibility(visible);
			cancelButton.setVisibility(visible);
			break;

		case 1:
			buttonLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(visible);
			break;
			
		case 2:
			buttonLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(visible);
			break;
		}
		
		// The divider between the buttons makes sense only when both are showing, so it is
		// recomputed after every change.
		if(okButton.getVisibility()==View.VISIBLE&&cancelButton.getVisibility()==View.VISIBLE){
			buttonLine.setVisibility(View.VISIBLE);
		}else{
			buttonLine.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setTitle(CharSequence dialogTitle){
		// A null or empty title hides the title view instead of leaving a blank header.
		if(TextUtils.isEmpty(dialogTitle)){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(dialogTitle);
		}
	}
	
	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	public void setMessage(CharSequence contentMsg) {
		messageView.setText(contentMsg);
	}
	
	/**
	 * A non-null label only sets text and never re-shows a button hidden earlier. E.g.
	 * setOkButton(null, l) while cancel is visible hides only OK; a later setCancelButton(null, l)
	 * then finds OK gone and hides the whole bar.
	 */
	public void setOkButton(CharSequence btn,DialogManager.ViewClickListener listener){
		okListener=listener;
		if(btn==null){
			if(cancelButton.getVisibility()==View.GONE){
				setButtonVisibility(0, View.GONE);
			}else{
				setButtonVisibility(1, View.GONE);
			}
		}else{
			okButton.setText(btn);
		}
	}
	
	public void setCancelButton(CharSequence btn,DialogManager.ViewClickListener listener){
		cancelListener=listener;
		if(btn == null){
			if(okButton.getVisibility()==View.GONE){
				setButtonVisibility(0, View.GONE);
			}else{
				setButtonVisibility(2, View.GONE);
			}
		}else{
			cancelButton.setText(btn);
		}
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_dialog_ok:      //确定
				if(okListener!=null){
					boolean click=okListener.handle(v);//为true则关闭对话窗口
					if(click){
						dismiss();
					}
				}else{
					dismiss();
				}
				break;

			case R.id.tv_dialog_cancel:   //取消
				if(cancelListener!=null){
					// Same rule as OK: a listener returning true closes the dialog, false keeps it
					// open.
					boolean click=cancelListener.handle(v);
					if(click){
						dismiss();
					}
				}else{
					dismiss();
				}
				break;
			}
		}
	}; 
}
