/*
 * Static helpers with no shared state apart from constants. They cover client and version strings,
 * logging, an appended crash log, parsing of the {err, msg, dat} reply envelope, round bitmaps, dp
 * conversion, Unix-time formatting, GCJ-02 to BD-09 coordinates and a mobile number check. The
 * three json2* methods all call envelope first and then decode dat in their own way.
 */
package com.rallavik.staff.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.JSR_NEW;
import com.rallavik.staff.widget.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {
    private static final String TAG = "staff";

    /**
     * Returns "" instead of throwing when the package info cannot be read or has no version name.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Debug output appears only while Api.isLog is set. String.valueOf turns a null message into
     * "null".
     */
    public static void syso(String msg) {
        if (Api.isLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * Error logging ignores Api.isLog and always writes.
     */
    public static void syse(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Appends the time, the device and the stack trace to files/crash.log.
     */
    public static void saveCrashInfo2File(Throwable ex) {
        try {
            // FileWriter's second argument true opens the file in append mode, so each crash is
            // added after the earlier ones.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(BaseApplication.getInstance().getFilesDir(), "crash.log"), true));
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + getClientStr());
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            // A failure while writing is only logged, so it cannot raise a second crash.
            Log.e(TAG, "crash log", e);
        }
    }

    /**
     * The CLIENT_TYPE value, e.g. "android_9_Pixel".
     */
    public static String getClientStr() {
        return "android_" + Build.VERSION.RELEASE + "_" + Build.MODEL;
    }

    /**
     * Reads err and msg of the {err, msg, dat} envelope; each json2* fills dat.
     */
    private static <T> JSR_NEW<T> envelope(JsonObject o) {
        JSR_NEW<T> r = new JSR_NEW<T>();
        // A field that is missing or JSON null gives null. A number such as 0 is read as the
        // string "0".
        r.err = o.has("err") && !o.get("err").isJsonNull() ? o.get("err").getAsString() : null;
        r.msg = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : null;
        return r;
    }

    /**
     * Keeps dat as text.
     */
    public static JSR_NEW<String> json2string(String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        JSR_NEW<String> r = envelope(o);
        JsonElement e = o.get("dat");
        // A primitive dat becomes its plain text. An object or array becomes its JSON text, so
        // {"a":1} arrives as the string {"a":1}.
        r.dat = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return r;
    }

    public static <T> JSR_NEW<List<T>> json2array(String json, Class<T> cls) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        JSR_NEW<List<T>> r = envelope(o);
        // getParameterized builds the type List<cls>, so Gson creates elements of cls rather than
        // generic maps.
        r.dat = new Gson().fromJson(o.get("dat"), TypeToken.getParameterized(List.class, cls).getType());
        return r;
    }

    public static <T> JSR_NEW<T> json2obj(String json, Class<T> cls) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        JSR_NEW<T> r = envelope(o);
        r.dat = new Gson().fromJson(o.get("dat"), cls);
        return r;
    }

    /**
     * Matches running process names exactly against pkg. A null process list counts as not
     * running.
     */
    public static boolean isAppAlive(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (TextUtils.equals(info.processName, pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Crops the centre square of the bitmap to a circle.
     */
    public static Bitmap toRoundBitmap(Bitmap src) {
        // The output is a square with the shorter side. For a 200x100 source, size is 100 and the
        // shift is -50 in x and 0 in y, which centres the crop.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Formats Unix seconds; "" for a null, empty or non-numeric dateline.
     */
    public static String convertDate(String dateline, String pattern) {
        if (TextUtils.isEmpty(dateline)) {
            return "";
        }
        try {
            // dateline holds seconds, so it is multiplied by 1000 to get the milliseconds Date
            // expects. Surrounding spaces are trimmed first.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(dateline.trim()) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 to BD-09 longitude.
     */
    public static double bd_lon(double lat, double lng) {
        // z and theta are the radius and angle of the point, each shifted by a small sine or
        // cosine term. The result is then offset by 0.0065.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return z * Math.cos(theta) + 0.0065;
    }

    /**
     * GCJ-02 to BD-09 latitude.
     */
    public static double bd_lat(double lat, double lng) {
        // This uses the same z and theta as bd_lon but takes the sine and a 0.006 offset.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return z * Math.sin(theta) + 0.006;
    }

    public static boolean isMobileNumber(String mobile) {
        // matches() requires the whole string to fit, so only exactly 11 digits starting with 1
        // pass, and null fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
