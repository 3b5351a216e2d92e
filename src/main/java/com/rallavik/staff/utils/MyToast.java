/*
 * A lazily created singleton that shows short toasts through the application context. Calls from
 * any thread are handled: calls on the main thread show at once, and others are posted to it.
 */
package com.rallavik.staff.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rallavik.staff.widget.BaseApplication;

/**
 * Short toasts with the application context, shown on the main thread whatever thread calls.
 */
public class MyToast {
    private static MyToast instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling first cannot each create an instance.
     */
    public static synchronized MyToast getInstance() {
        if (instance == null) {
            instance = new MyToast();
        }
        return instance;
    }

    public void showToast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Toasts must be made on the main thread. Any other thread posts the Runnable to the
        // main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
