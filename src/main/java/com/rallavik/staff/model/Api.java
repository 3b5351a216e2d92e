/*
 * Holds app-wide connection settings and the staff session's credentials as static state. Server
 * URLs come from string resources in initUrl, which the static block runs when the class first
 * loads. Token, JWT and staff id each pair a setter that ignores empty input and writes through to
 * Hawk with a getter that reloads from Hawk when the in-memory copy is empty. Because of this, the
 * values survive process restarts. setJWT also puts the JWT into OkGo's common request headers.
 */
package com.rallavik.staff.model;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.R;
import com.rallavik.staff.utils.ResUtil;
import com.rallavik.staff.utils.store.SP;

public class Api {

    public static String splitStr4Url = "？";

    public static String VERSION_NAME,
            PACKAGE_NAME,
            BASE_URL,
            BASE_URL_NEW,
            BASE_PIC_URL;


    /**
     * initUrl reads skey_base_url, skey_base_picurl and skey_server_new from SP.getAppNet() in
     * debug builds to pick host parts.
     */
    public static final String skey_base_url = "base_url";
    public static final String skey_base_picurl = "base_picurl";
    public static final String skey_base_url_history = "base_url_history";
    public static final String skey_server_new = "server_new";

    public static final String PIC_PATH = "/sdcard/staff/";
    /**
     * An empty string here means "not loaded yet", which sends the matching getter to Hawk.
     */
    private static String TOKEN = "";
    private static String STAFF_ID = "";
    private static String JWT = "";
    public static String FROM = "";

    public static String YLH_URL;


    /**
     * These initializers run once, at class load, before the static block below.
     */
    public static boolean isLog = ResUtil.getBoolean(R.bool.log);
    public static boolean isDebug = ResUtil.getBoolean(R.bool.debug);
    public static String BUGLYKEY = ResUtil.getString(R.string.buglykey);
    public static String SOPHIX_ID = ResUtil.getString(R.string.sophix_id);
    public static String SOPHIX_KEY = ResUtil.getString(R.string.sophix_key);
    public static String SOPHIX_RSA = ResUtil.getString(R.string.sophix_rsa);
    public static String UPLOAD_TOKEN = "";
    public static final String CLIENT_OS = "ANDROID";
    public static final String CLIENT_API = "STAFF";
    public static final String CITY_ID = "0550";


    static {
        // Java runs static initializers in textual order, so isDebug and the other resource fields
        // are already set when initUrl reads them.
        initUrl();
    }

    /**
     * Public, so it can be rerun; each call rereads the resources and, in debug builds, the saved
     * preferences.
     */
    public static void initUrl() {
        YLH_URL = ResUtil.getString(R.string.ylh_url);
        PACKAGE_NAME = ResUtil.getString(R.string.package_name);

        // Debug builds fill the URL templates with stored host parts, falling back to "test." or
        // "t0." when nothing is saved; release builds use the resource strings unchanged.
        if (Api.isDebug) {
            Api.BASE_URL = String.format(ResUtil.getString(R.string.base_url, SP.getAppNet().getString(skey_base_url, "test.")));
            Api.BASE_PIC_URL = String.format(ResUtil.getString(R.string.base_pic_url, SP.getAppNet().getString(skey_base_picurl, "test.")));
            Api.BASE_URL_NEW = String.format(ResUtil.getString(R.string.base_url_new), SP.getAppNet().getString(skey_server_new, "t0."));
        } else {
            Api.BASE_URL = ResUtil.getString(R.string.base_url);
            Api.BASE_PIC_URL = ResUtil.getString(R.string.base_pic_url);
            Api.BASE_URL_NEW = ResUtil.getString(R.string.base_url_new);
        }
    }

    /**
     * Null or empty input is ignored, so the previous JWT and header stay in place.
     */
    public static void setJWT(String jwt) {
        if (!TextUtils.isEmpty(jwt)) {
            JWT = jwt;
            // Sets AUTHORIZATION on the shared common headers and registers them again, so later
            // OkGo requests send the raw JWT.
            HttpHeaders tmpHeaders = OkGo.getInstance().getCommonHeaders();
            tmpHeaders.put("AUTHORIZATION", jwt);
            OkGo.getInstance().addCommonHeaders(tmpHeaders);
            Hawk.put("jwt", jwt);
        }
    }

    /**
     * Returns an empty string when neither memory nor Hawk holds a JWT.
     */
    public static String getJwt() {
        if (TextUtils.isEmpty(JWT)) {
            JWT = Hawk.get("jwt", "");
        }
        return JWT;
    }

    /**
     * Same write-through rule as setJWT, but without touching the request headers.
     */
    public static void setTOKEN(String token) {
        if (!TextUtils.isEmpty(token)) {
            TOKEN = token;
            Hawk.put("token", token);
        }
    }

    public static String getTOKEN() {
        if (TextUtils.isEmpty(TOKEN)) {
            TOKEN = Hawk.get("token", "");

        }
        return TOKEN;
    }

    /**
     * Null or empty ids are ignored; otherwise the id is stored in memory and in Hawk.
     */
    public static void setStaffId(String staff_id) {
        if (!TextUtils.isEmpty(staff_id)) {
            STAFF_ID = staff_id;
            Hawk.put("staff_id", STAFF_ID);
        }
    }

    public static String getStaffId() {
        if (TextUtils.isEmpty(STAFF_ID)) {
            STAFF_ID = Hawk.get("staff_id", "");
        }
        return STAFF_ID;
    }

    /**
     * Clears token, JWT and staff id both in memory and in Hawk, and the shared OkGo AUTHORIZATION
     * header that setJWT set. UPLOAD_TOKEN is only cleared in memory, since nothing here saves it.
     */
    public static void clearAuth() {
        TOKEN = "";
        UPLOAD_TOKEN = "";
        STAFF_ID = "";
        JWT = "";
        Hawk.remove("token");
        Hawk.remove("jwt");
        Hawk.remove("staff_id");
        OkGo.getInstance().getCommonHeaders().remove("AUTHORIZATION");
    }
}
