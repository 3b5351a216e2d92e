/*
 * Shows a short Snackbar anchored to the given view, first hiding the soft keyboard when an input
 * view is passed. If anything throws, the stack trace is printed and the message is shown as a
 * toast instead.
 */
package com.rallavik.staff.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rallavik.staff.widget.BaseApplication;

public class SnackUtils {
    public static void show(View view, String message, View editText) {
        try {
            // The window token of editText tells the input method which window's keyboard to hide.
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) BaseApplication.context
                        .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.getInstance().showToast(message);
        }
    }
}
