/*
 * React Native bridge module that exposes, to JavaScript, upgrade checks, the app version, a
 * location permission query and a shortcut to the app's system settings page. The constructor
 * stores the React context in a static field, which the static methods sendEvent and
 * getVersionName later read. Until a module instance has been built, sendEvent only logs and drops
 * events. Callback methods answer by invoking the supplied callback once; startAppSettings does so
 * only on failure.
 */
package com.peltavio.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.AppOpsManagerCompat;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.peltavio.MainApplication;
import com.tencent.bugly.beta.Beta;

import java.lang.reflect.Method;
import java.util.Map;

public class UtilModule extends ReactContextBaseJavaModule {
    private static final String TAG = "hcmchi_util";
    /**
     * Shared by all instances; each new module replaces it with its own React context.
     */
    private static ReactContext context;


    public UtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    public static ReactContext getContext() {
        return context;
    }


    @Override
    public String getName() {
        // 这里返回的字符串就是组件的标识。
        return "AndroidNativeUtilModule";
    }

    @ReactMethod
    public void checkUpgrade(){
        // Delegates to the Bugly Beta upgrade check; nothing is returned to JavaScript.
        Beta.checkUpgrade();
    }
    @ReactMethod
    public void getVersionName(Callback callback) {
        callback.invoke(getVersionName());
    }

    @ReactMethod
    public void isHaveLocationPermissions(Callback callback) {
    // The op number goes unchanged to the reflective checkOp call, and the string is used only by
    // the fallback path; any result other than MODE_ALLOWED, including the -1 failure value,
    // reports false.
    int res= checkOp(MainApplication.getInstance(), 2, "android:fine_location");
        if (res != AppOpsManager.MODE_ALLOWED) {
            callback.invoke(false);
        }
        else {
            callback.invoke(true);
        }
    }
    /**
     * Calls the hidden checkOp(int, int, String) by reflection with the calling uid and this
     * package name; if reflection throws on Android M or later, it falls back to
     * AppOpsManagerCompat.noteOp with the app's own uid. Returns -1 below KitKat, or when
     * reflection fails before M.
     */
    public int checkOp(Context context, int op, String opString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = manager.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                return (Integer) lMethod.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return AppOpsManagerCompat.noteOp(context, opString, context.getApplicationInfo().uid, context.getPackageName());
                }
            }
        }
        return -1;
    }
    /*
    打开应用详情设置页
     */
    @ReactMethod
    private void startAppSettings(Callback callback) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + MainApplication.getInstance().getPackageName()));
            // Prefers the current Activity so the settings screen opens on top of it.
            Activity current=getCurrentActivity();

            if(current!=null) {
                Log.i(TAG, "start push setting 4 current");
                current.startActivity(intent);
            }
            else {
                Log.i(TAG, "start push setting 4 application");
                // 非Activity的context启动需要新任务
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.getInstance().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The callback runs only when starting the settings screen throws; on success
            // JavaScript gets no reply.
            callback.invoke("打开失败，请自行打开通知管理");
        }
    }
    /*
    给rn发送消息
     */
    public static void sendEvent(String eventName, Map<String, String> para) {
        if (context == null) {
            Log.i(TAG, "reactContext==null");
        } else {
            WritableMap params =null;
            // A null map emits the event with null params; otherwise each entry becomes a string
            // property, so {orderId: "7"} arrives as an object whose orderId is "7".
            if(para!=null) {
                params = Arguments.createMap();
                for (Map.Entry<String, String> entry : para.entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }
            }
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit(eventName, params);
        }
    }

    /**
     * Reads versionName for the package of the stored React context; if that lookup fails, it
     * returns a fixed placeholder string instead.
     */
    public static String getVersionName() {
        PackageManager manager = MainApplication.getInstance().getPackageManager();
        String name ;
        // 获取packageinfo
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

             name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            name="未知";
        }


        return name;
    }

}
