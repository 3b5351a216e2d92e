package com.rallavik.staff.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rallavik.staff.R;

/**
 * Holds at most one dialog in a static field. A second show closes the first dialog before it
 * replaces the reference, so one dismiss closes whatever is shown.
 */
public class CustomLoadingIndicatorDialog {
    private static Dialog dialog;

    /**
     * A null context shows nothing.
     */
    public static void showProgressDialog(Context context) {
        // 得到LayoutInflater用于将xml布局文件实例化
        if (context != null) {
            dismiss();
            View v = LayoutInflater.from(context).inflate(
                    R.layout.progress_avld, null);
            // 创建自定义样式dialog
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setCanceledOnTouchOutside(false);
            // 设置布局
            dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
            dialog.show();
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            // The reference is cleared also when the back key has already cancelled the dialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

}
