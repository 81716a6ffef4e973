/*
 * Builds a themed dialog with a progress indicator and a one-line message, and offers a static
 * helper that fills the message, applies the cancel settings and listener, shows the dialog and
 * returns it so the caller can dismiss it later.
 */
package com.wa.sdk.wa.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.wa.sdk.wa.R;

/**
 * 加载中对话框：进度圈和一行提示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.WASdkLoadingDialogTheme);
        setContentView(R.layout.wa_sdk_layout_loading_dialog);
    }

    public static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelable,
                                                  boolean canceledOnTouchOutside,
                                                  DialogInterface.OnCancelListener cancelListener) {
        // Construction already sets the content view, so the message view can be found right after
        // it.
        LoadingDialog dialog = new LoadingDialog(context);
        ((TextView) dialog.findViewById(R.id.wa_sdk_tv_loading_dialog_message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
