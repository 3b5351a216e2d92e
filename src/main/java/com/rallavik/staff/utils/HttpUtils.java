/*
 * Builds the HTTP clients for the old staff API and sends its requests. getRetrofit and
 * getJsonRetrofit each build a new OkHttp client on every call, with a cookie jar persisted
 * through SharedPreferences, body logging only when Api.isLog is set, retry on connection failure
 * and a 15-second connect timeout. The two differ only in the Retrofit interface they return.
 * requestData and requestJsonData pass fixed client values, the version and the current token
 * along with the caller's JSON string. requestFileData sends similar values as multipart form
 * parts through okhttpfinal.
 */
package com.rallavik.staff.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.rallavik.staff.interfaces.ApiRequestInterface;
import com.rallavik.staff.interfaces.ApiRequestJsonInterface;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.widget.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    public static ApiRequestInterface getRetrofit() {
        // Cookies live in SharedPreferences reached through BaseApplication.context, so they carry
        // over between the fresh clients built on each call; that context must be set before the
        // first request.
        ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApplication.context));

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OldApi4Staff");       //log打印级别，决定了log显示的详细程度
        // BODY prints full request and response bodies, token fields included, so only where
        // Api.isLog is set.
        loggingInterceptor.setPrintLevel(Api.isLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // GsonConverterFactory maps replies onto StaffResponse for the Call<StaffResponse> that
        // requestData returns.
        return retrofit.create(ApiRequestInterface.class);
    }
    /**
     * Builds a new Retrofit client each time. VERSION_NAME falls back to "1.0.0" when empty, and
     * the token is read from Api.getTOKEN() at call time, so a token changed later is used by the
     * next request.
     */
    public static Call<StaffResponse> requestData(String api, String data){
        return HttpUtils.getRetrofit().requestData(api,
                "STAFF",
                "ANDROID",
                Utils.getClientStr(),
                TextUtils.isEmpty(Api.VERSION_NAME) ? "1.0.0" : Api.VERSION_NAME,
                "0550",
                Api.getTOKEN(),
                data);
    }


    public static ApiRequestJsonInterface getJsonRetrofit() {
        ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApplication.context));

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OldApi4Staff");       //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(Api.isLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(ApiRequestJsonInterface.class);
    }
    /**
     * Takes the same arguments as requestData, but the Call yields the raw ResponseBody and leaves
     * parsing to the caller.
     */
    public static Call<ResponseBody> requestJsonData(String api, String data){
        return HttpUtils.getJsonRetrofit().requestJsonData(api,
                "STAFF",
                "ANDROID",
                Utils.getClientStr(),
                TextUtils.isEmpty(Api.VERSION_NAME) ? "1.0.0" : Api.VERSION_NAME,
                "0550",
                Api.getTOKEN(),
                data);
    }


    /**
     * Uses Api.UPLOAD_TOKEN rather than Api.getTOKEN(), and posts every endpoint to api.php with
     * the endpoint named in the API form part.
     */
    public static void requestFileData(String api, String data, File file, BaseHttpRequestCallback<StaffResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("CLIENT_API", "STAFF");
        params.addFormDataPart("CLIENT_OS",  "ANDROID");
        params.addFormDataPart("CITY_ID",    "0550");
        params.addFormDataPart("CLIENT_TYPE",Utils.getClientStr());
        params.addFormDataPart("TOKEN",      Api.UPLOAD_TOKEN);
        params.addFormDataPart("CLIENT_VAR", TextUtils.isEmpty(Api.VERSION_NAME) ? "1.0.0" : Api.VERSION_NAME);
        // A null file sends the form with no file part. Otherwise the part is named photo for
        // staff/account/verify and face for any other api, and api must then be non-null because
        // equals is called on it.
        if (file != null) {
            if(api.equals("staff/account/verify")){
                params.addFormDataPart("photo", file);
            }else{
                Log.d("112233", "ok");
                params.addFormDataPart("face", file);
            }
        }
        // Null or empty data leaves the data part out entirely.
        if(!TextUtils.isEmpty(data)){
            params.addFormDataPart("data", data);
        }
        params.addFormDataPart("API",api);
        HttpRequest.post(Api.BASE_URL + "api.php", params, callback);
    }
}
