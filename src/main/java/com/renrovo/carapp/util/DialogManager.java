/*
 * Builds the app's dialogs from a lazily created singleton. Common dialogs are put in a map under
 * their UUID when created and taken out when dismissed. The map holds its keys weakly, so an entry
 * can also disappear once nothing else refers to the key string. Loading dialogs are set up to
 * show submit progress and are not put in the map.
 */
package com.renrovo.carapp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renrovo.carapp.R;
import com.renrovo.carapp.view.dialog.CommonDialog;

import java.util.WeakHashMap;

public class DialogManager {
    private static DialogManager instance = null;
    private static final String TAG = DialogManager.class.getSimpleName();
    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }
    private WeakHashMap<String, Dialog> dialogs = new WeakHashMap<String, Dialog>();

    public CommonDialog createDialog(final Context context) {
        CommonDialog dialog = new CommonDialog(context) {
            @Override
            public void dismiss() {
                // The entry is removed under the same UUID it was stored with, so getUuid must
                // return one unchanging value for the dialog's whole life.
                dialogs.remove(this.getUuid());
                super.dismiss();
            }
        };
        dialogs.put(dialog.getUuid(), dialog);
        return dialog;
    }

    public LoadingDialog createLoadingDialog(final Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        // Showing the progress bar also hides the icon in LoadingDialog, and turning off outside
        // touches means the user cannot close it by tapping around it.
        dialog.setProgressVisibility(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getResources().getString(R.string.common_data_submit_doing));
        return dialog;
    }

    /**
     * 创建Dialog
     *
     * @param context
     * @param title
     * @param msg
     * @param msgGravity
     * @param okString
     * @param okListener
     * @param cancelString
     * @param cancelListener
     * @return
     */
    public CommonDialog createDialog(Context context, CharSequence title, CharSequence msg, int msgGravity, String okString, ViewClickListener okListener, CharSequence cancelString, ViewClickListener cancelListener) {

        // Goes through createDialog(Context), so this dialog is also added to the map and removed
        // from it on dismiss.
        CommonDialog commonDialog = createDialog(context);
        commonDialog.setTitle(title);

        commonDialog.setMessage(msg);
        commonDialog.setMessageGravity(msgGravity);

        commonDialog.setOkButton(okString, okListener);
        commonDialog.setCancelButton(cancelString, cancelListener);

        return commonDialog;
    }

    public static interface ViewClickListener {
        boolean handle(View view);
    }
}
