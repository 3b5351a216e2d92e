package com.peltavio;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.peltavio.services.ForegroundServices;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "peltavio";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash is shown before super.onCreate so it is up before the React view is created.
        SplashScreen.show(this);  // 显示启动页
        super.onCreate(savedInstanceState);
        Intent foregroundSev = new Intent(this, ForegroundServices.class);
        startService(foregroundSev);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Back at the JS root sends the task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

}
