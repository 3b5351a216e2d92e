/*
 * Listens for connectivity broadcasts and checks the mobile and Wi-Fi network info. When either
 * one is connected, it posts true tagged "network_connected" on the EventBus. It posts nothing on
 * disconnect, so subscribers only hear about a connection that is up.
 */
package com.rallavik.staff.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.simple.eventbus.EventBus;

/**
 * 监听网络变化
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 设备不支持某种网络类型时返回null
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            //  移动或者wifi网络已连接
            EventBus.getDefault().post(true, "network_connected");
        }
    }
}
