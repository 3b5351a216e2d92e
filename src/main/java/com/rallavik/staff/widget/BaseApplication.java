/*
 * Sets up process-wide services when the app starts: hot-patch loading, a crash handler, encrypted
 * key-value storage, two HTTP clients, push, analytics and crash/upgrade reporting. Android calls
 * attachBaseContext before onCreate, so initSophix configures the patch manager before onCreate
 * asks it to query and load a patch. onCreate then copies saved settings from Hawk into static
 * fields of Api and Global, and sets Api.VERSION_NAME before initOkGo builds common request
 * headers from Api. The static context, mInstance and sophixEvent fields expose the application
 * and a patch-status hook to other code.
 */
package com.rallavik.staff.widget;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import jonathanfinerty.once.Once;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    /**
     * Optional hook that the Sophix load listener forwards every patch status to; it stays null
     * unless other code assigns it, and only callbacks made after assignment reach it.
     */
    public static SophixEvent sophixEvent=null;
    /**
     * Application context, assigned in onCreate, so it is null until then.
     */
    public static Context context;
    /**
     * Set first in attachBaseContext and again in onCreate, so getInstance already returns this
     * object during Sophix initialisation.
     */
    private static BaseApplication mInstance;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    //当前进程名称
    public static String processName;

    @Override
    public void onCreate() {
        // Runs before super.onCreate; it relies on initSophix having already run from
        // attachBaseContext.
        SophixManager.getInstance().queryAndLoadNewPatch();//启动补丁下
        super.onCreate();
        mInstance = this;

        // Must be set before initOkGo, which copies it into the CLIENT_VAR header and parameter.
        Api.VERSION_NAME = Utils.getVersion(getApplicationContext());

        // May be null when the running-process list is unavailable or holds no entry for this pid;
        // here it is only logged.
        processName = getProcessName(this, android.os.Process.myPid());
        String applicationPackageName = getPackageName();
        Utils.syse("BaseApplication : 启动应用: processName = " + processName + "; applicationPackageName = " + applicationPackageName+" ; sha1 : "+sHA1(this));
        // Any uncaught exception on any thread is written to a crash file with the thread name,
        // then the process ends with status 1.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Utils.saveCrashInfo2File(new Exception("thread:" + t, e));
                System.exit(1);
            }
        });

        Once.initialise(this);

        // Hawk must be built before the Hawk.get calls below; values go to SQLite storage with
        // MEDIUM encryption.
        Hawk.init(this)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setStorage(HawkBuilder.newSqliteStorage(this))
                .setLogLevel(LogLevel.FULL)
                .build();

        // Each read falls back to its default when the key was never saved, e.g. remind is true
        // and vibrator false on a fresh install.
        Api.FROM = Hawk.get("from", "");
        Api.UPLOAD_TOKEN = Hawk.get("upload_token", "");
        Global.remind = Hawk.get("remind", true);
        Global.vibrator = Hawk.get("vibrator", false);
        Global.speech = Hawk.get("speech", false);

        context=getApplicationContext();

        // OkHttpFinal is initialised with a default configuration; DownloadTTSDialog downloads
        // through its HttpRequest.
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
        initOkGo();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        MobclickAgent.setDebugMode(Api.isLog);
        MobclickAgent.setCatchUncaughtExceptions(true);

        initBugly("channel");
    }

    /**
     * Configures OkGo with headers and parameters added to every request, a logging interceptor,
     * equal timeouts and a persistent cookie jar.
     */
    private void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        // An empty or null version falls back to "1.0.0", and the same value is also sent as a
        // common parameter below.
        headers.put("CLIENT_VAR", TextUtils.isEmpty(Api.VERSION_NAME) ? "1.0.0" : Api.VERSION_NAME);
        headers.put("HCM-API-TYPE", "WRITE");
        headers.put("CLIENT_TYPE", Utils.getClientStr());
        // The header holds the string Api.getJwt returns at this moment, not a live lookup.
        headers.put("AUTHORIZATION", Api.getJwt());
        HttpParams params = new HttpParams();
        params.put("CLIENT_VAR", TextUtils.isEmpty(Api.VERSION_NAME) ? "1.0.0" : Api.VERSION_NAME);
        params.put("CLIENT_TYPE", Utils.getClientStr());

        OkGo.getInstance().init(this)
                .addCommonHeaders(headers)
                .addCommonParams(params);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("Api4Staff");
        // Headers are logged only when Api.isLog is true; otherwise logging is off.
        loggingInterceptor.setPrintLevel(Api.isLog ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // Read, write and connect timeouts all use OkGo's default millisecond value.
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

        // Cookies are kept in SharedPreferences through SPCookieStore, so they outlive a restart
        // of the process.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
        OkGo.getInstance().setOkHttpClient(builder.build());
    }

    /**
     * The channel argument is passed straight to Bugly; onCreate passes the literal "channel".
     */
    private void initBugly(String channel) {
        // Set before Bugly.init so automatic upgrade checking is on from the first initialisation.
        Beta.autoCheckUpgrade = true;
        Bugly.init(getApplicationContext(), Api.BUGLYKEY, Api.isLog);
        // 设置渠道
        Bugly.setAppChannel(this, channel);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Scans the running processes linearly for a matching pid and returns its name, or null
        // when the list is null or has no match.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons;
     * a 20-byte digest gives 40 hex digits plus 19 colons, 59 characters. Returns null when the
     * package or algorithm lookup fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF keeps negative bytes positive; a single digit gets a leading
                // zero, so byte 0x0A becomes "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        if (mInstance == null) {
            mInstance=this;
        }

        initSophix();//初始化Sophix
    }

    /**
     * Reads the installed version name, keeping "1.0.0" if the lookup throws, and registers it
     * with the Sophix credentials from Api before initialize is called.
     */
    private void initSophix() {
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SophixManager.getInstance().setContext(this)
                .setSecretMetaData(Api.SOPHIX_ID, Api.SOPHIX_KEY, Api.SOPHIX_RSA)
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug(Api.isLog)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // The external hook is called first, then the status is logged; codes
                        // other than 1, 12 and 13 fall to the generic message.
                        if(sophixEvent!=null) sophixEvent.handle(mode, code, info, handlePatchVersion);

                        System.out.println("oreo sophix"+"mode = "+mode+"info = "+info);
                        if (code == 1) {
                            System.out.println("oreo sophix"+"表明补丁加载成功");
                        } else if (code == 12) {
                            System.out.println("oreo sophix"+"用户可以监听进入后台事件, 然后应用自杀");
                        } else if (code == 13) {
                            System.out.println("oreo sophix"+"内部引擎异常, 推荐此时清空本地补丁, 防止失败补丁重复加载");
                        } else {
                            System.out.println("oreo sophix "+"其它错误信息, 查看PatchStatus类说明");
                        }
                    }
                }).initialize() ;
    }


    /**
     * Callback with the same four values as the Sophix load listener; assign an instance to
     * sophixEvent to receive them.
     */
    public interface SophixEvent {
        void handle(int mode, int code, String info, int handlePatchVersion);
    }
}
