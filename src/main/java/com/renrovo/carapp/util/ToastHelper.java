/*
 * Shows short or long messages through one reused custom Toast whose view is inflated once from
 * toast_custom. getInstance builds the singleton lazily under a class lock and hides the icon and
 * progress bar on every call. The show methods then set the duration, an optional icon and the
 * text on that same Toast before showing it, so a new message replaces the text in the shared
 * view.
 */
package com.renrovo.carapp.util;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovo.carapp.R;
import com.renrovo.carapp.app.MyApplication;

/**
 * 自定义Toast，可显示图标
 */
public class ToastHelper {

	private Toast toast;
	private static ToastHelper instance;
	private ImageView iconView;
	private TextView messageView;
	private ProgressBar progressBar;
	private Handler handler;
	private boolean shown;

	private ToastHelper() {
	};

	/**
	 * The first call creates a Handler, so it must run on a thread that has a Looper, usually the
	 * main thread.
	 */
	public static ToastHelper getInstance() {
		if (instance == null) {
			synchronized (ToastHelper.class) {
				if (instance == null) {
					instance = new ToastHelper();
					View view = LayoutInflater.from(MyApplication.getContext())
							.inflate(R.layout.toast_custom, null);
					instance.iconView = (ImageView) view
							.findViewById(R.id.iv_dialog_icon);
					instance.messageView = (TextView) view
							.findViewById(R.id.tv_message);
					instance.progressBar = (ProgressBar) view
							.findViewById(R.id.progressbar);
					instance.toast = new Toast(MyApplication.getContext());
					instance.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					instance.toast.setDuration(Toast.LENGTH_SHORT);
					instance.toast.setView(view);
					instance.handler = new Handler();
				}
			}
		}
		instance.iconView.setVisibility(View.GONE);
		instance.progressBar.setVisibility(View.GONE);
		return instance;
	}

	public void showToast(CharSequence message) {
		// An icon id of -1 means no icon; prepareToast only shows the icon view for other ids.
		showWithMessage(-1, message, Toast.LENGTH_SHORT);
	}

	public void showToastRes(int showMsg) {
		showWithMessageRes(-1, showMsg, Toast.LENGTH_SHORT);
	}

	public void showLongToastRes(int showMsg) {
		showWithMessageRes(-1, showMsg, Toast.LENGTH_LONG);
	}

	private void showWithMessage(int iconResId, CharSequence message,
			int duration) {
		prepareToast(iconResId, duration);
		instance.messageView.setText(message);
		toast.show();
	}

	private void showWithMessageRes(int iconResId, int messageResId, int duration) {
		prepareToast(iconResId, duration);
		instance.messageView.setText(messageResId);
		toast.show();
	}

	private void prepareToast(int iconResId, int duration) {
		shown = true;
		// The icon is hidden first so that an icon from an earlier toast does not carry over when
		// this one has none.
		instance.iconView.setVisibility(View.GONE);
		toast.setDuration(duration);
		if (iconResId != -1) {
			instance.iconView.setImageResource(iconResId);
			instance.iconView.setVisibility(View.VISIBLE);
		}
	}
}
