package com.rallavik.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallavik.staff.R;

/**
 * Static page explaining the voice read-out of new orders, opened from the settings screen.
 */
public class WhatSpeechActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_speech);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.什么是语音朗读);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
