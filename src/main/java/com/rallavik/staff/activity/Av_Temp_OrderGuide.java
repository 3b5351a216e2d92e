/*
 * Fills the route screen from the launching intent's extras in onCreate and makes itself the click
 * listener for the back and map views. onClick reads the same extras again and builds a geo URI
 * from the coordinates and shop name. It then starts an ACTION_VIEW intent with that URI. When no
 * installed app can open it, a toast reports that no map app was found.
 */
package com.rallavik.staff.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallavik.staff.R;
import com.rallavik.staff.utils.MyToast;

/**
 * Route screen of an order: shows the destination (extras "shopname", "address", "lat", "lng")
 * and hands the point to the device's map app. It sets no result.
 */
public class Av_Temp_OrderGuide extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_temp_orderguide);
        Intent i = getIntent();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.路线导航);
        ((TextView) findViewById(R.id.guide_name)).setText(i.getStringExtra("shopname"));
        ((TextView) findViewById(R.id.guide_address)).setText(i.getStringExtra("address"));
        ((TextView) findViewById(R.id.guide_point)).setText(i.getStringExtra("lat") + ", " + i.getStringExtra("lng"));
        // Both clicks go to onClick, which tells them apart by view id.
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.guide_map).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.guide_map:
                Intent i = getIntent();
                // The coordinates are joined without a space because they form the URI's point;
                // for example, lat "30.1" and lng "120.2" give "30.1,120.2".
                String point = i.getStringExtra("lat") + "," + i.getStringExtra("lng");
                // geo:lat,lng?q=lat,lng(name) puts a labelled pin on the destination.
                Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(i.getStringExtra("shopname")) + ")");
                // startActivity throws ActivityNotFoundException when no app handles geo URIs;
                // catching it keeps the screen open and shows the toast instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    MyToast.getInstance().showToast("没有找到地图应用");
                }
                break;
        }
    }
}
