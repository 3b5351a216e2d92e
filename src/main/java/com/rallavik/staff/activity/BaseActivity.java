package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rallavik.staff.model.ActivityCollector;

/**
 * Superclass of every screen. Each screen is registered with ActivityCollector while it lives, so
 * logout's ActivityCollector.finishAll() closes them all.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
