/*
 * Runs a foreground service that takes a high-accuracy location fix every 10 seconds and uploads
 * each fix to the server. onCreate sets up the location client with this service as its listener
 * and goes foreground. Each onStartCommand records the agent_id extra and starts location updates.
 * onLocationChanged sends every fix to uploadAddr4NewApi and, from the second fix on, also to
 * requestUpdateAddress. That old endpoint's reply can carry a new-order dateline, which is stored
 * in time, sent with later updates and announced on EventBus and by broadcast.
 */
package com.rallavik.staff.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.JSR_NEW;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HcmCallBack;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.NewOrderBroadcastReceiver;
import com.rallavik.staff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOrderService extends Service implements AMapLocationListener {
    /**
     * Shared by the service and InnerService, so both call startForeground with the same
     * notification id.
     */
    private static int notificationId = 1314;
    AMapLocationClient mLocationClient;
    AMapLocationClientOption mLocationOption;
    double lat;
    double lng;
    /**
     * Static, so it stays false for the life of the process; a service recreated in the same
     * process sends even its first fix to both endpoints.
     */
    public static boolean isFirst = true;
    /**
     * Dateline of the last new order reported by the old endpoint; 0 means none yet and keeps the
     * dateline field out of the request.
     */
    long time = 0;//老接口
    /**
     * Set from the agent_id extra; a null intent keeps the previous value, and an empty value
     * sends the update without agent_id.
     */
    String agentId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            agentId = intent.getStringExtra("agent_id");
        }
        // startLocation runs on a new thread for each start command; fixes then arrive through
        // onLocationChanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLocationClient.startLocation();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setInterval(1000 * 10);
        // 1000 * 10 gives a fix every 10000 ms; the option is applied here in onCreate, before
        // startLocation runs in onStartCommand.
        mLocationClient.setLocationOption(mLocationOption);
        // Both branches go foreground with an empty Notification; on API 18 and above the service
        // also starts InnerService, which goes foreground with the same id and then stops itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(notificationId, new Notification());
        } else {
            startForeground(notificationId, new Notification());
            startInnerService();
        }
    }

    /**
     * Keeps no state: onCreate calls startForeground with the shared notificationId and stops the
     * service at once, and start commands only log and return START_NOT_STICKY.
     */
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(notificationId, new Notification());
            stopSelf();
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Utils.syso("inner service destroy!");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Utils.syso("inner service onStartCommand...");
            return START_NOT_STICKY;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification before location updates stop and the client is
        // released.
        stopForeground(true);
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    /**
     * 位置更新
     *
     * @param lat
     * @param lng
     */
    private void requestUpdateAddress(double lat, double lng) {
        // The payload carries coordinates converted by Utils.bd_lon and bd_lat. A JSONException
        // only logs, and the request is still sent with whatever fields were already put.
        JSONObject object = new JSONObject();
        try {
            object.put("lng", Utils.bd_lon(lat, lng));
            object.put("lat", Utils.bd_lat(lat, lng));
            if (!TextUtils.isEmpty(agentId)) {
                object.put("agent_id", agentId);
            } else {
                Utils.syso("agent_id is null");
            }
            if (time != 0) {
                object.put("dateline", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/entry/position", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // Only error "0" counts, and a null body or data is ignored. A new_order present
                // and other than "0" stores the returned dateline, posts it on EventBus with tag
                // "new_order" and sends the new-order notification broadcast.
                // Long.parseLong throws on a non-numeric dateline.
                if (sr != null && sr.error.equals("0") && sr.data != null) {//success
                    if (sr.data.new_order != null && !sr.data.new_order.equals("0")) {
                        time = Long.parseLong(sr.data.dateline);
                        EventBus.getDefault().post(sr.data.dateline, "new_order");
                        sendBroadcast(new Intent(getApplicationContext(), NewOrderBroadcastReceiver.class));
                    }
                }
            }

            // Network failures are dropped; the next fix, 10 seconds later, sends a fresh request.
            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a valid fix, and other codes only log. For example, the first valid
        // fix finds isFirst true and calls only uploadAddr4NewApi, while each later fix calls
        // requestUpdateAddress and then uploadAddr4NewApi.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                lat = amapLocation.getLatitude();
                lng = amapLocation.getLongitude();
                if (isFirst) {
                    isFirst = false;
                    uploadAddr4NewApi(lat, lng);
                } else {
                    requestUpdateAddress(lat, lng);
                    uploadAddr4NewApi(lat, lng);
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void uploadAddr4NewApi(double lat,double lng) {
        // Unlike requestUpdateAddress, sends the raw latitude and longitude plus staff_id, and
        // adds name and mobile only when a user is stored under the Hawk key "user".
        JSONObject obj = new JSONObject();
        try {
            obj.put("lat", lat);
            obj.put("lng", lng);
            obj.put("staff_id", Api.getStaffId());
            Data user = Hawk.get("user",null);
            if(user!=null){
                obj.put("name", user.name);
                obj.put("mobile", user.mobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isString returns true, so HcmCallBack parses the reply through Utils.json2string; the
        // empty onHcmErr replaces the default toast, so failures of this background upload stay
        // silent.
        OkGo.<JSR_NEW<String>>post(Api.BASE_URL_NEW + "/staffposition/dispatch/position").upJson(obj).execute(new HcmCallBack<String>() {
            @Override
            protected boolean isString() {
                return true;
            }

            @Override
            public void onHcmSuccess(com.lzy.okgo.model.Response<JSR_NEW<String>> response) {
            }

            @Override
            protected void onHcmErr(com.lzy.okgo.model.Response<JSR_NEW<String>> response) {

            }
        });
    }

    private void startInnerService() {
        Intent intent = new Intent(this, InnerService.class);
        startService(intent);
    }
}
