/*
 * Declares the Retrofit call that posts the app's standard client fields to api.php and hands back
 * the undecoded body. The caller must read and parse the body itself, for example with the JSON
 * helpers in Utils.
 */
package com.rallavik.staff.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Same fields and endpoint as ApiRequestInterface, but it returns the raw ResponseBody. The caller
 * must read and parse the body itself.
 */
public interface ApiRequestJsonInterface {
    /**
     * Every field is sent form-encoded. A fixed browser-style User-Agent header goes with each
     * request.
     */
    @FormUrlEncoded
    @Headers("User-Agent: Mozilla/5.0 (Linux; U; Android 5.0.2; zh-cn; Redmi Note 3 Build/LRX22G) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36")
    @POST("api.php")
    Call<ResponseBody> requestJsonData(@Field("API") String api,
                                    @Field("CLIENT_API") String client_api,
                                    @Field("CLIENT_OS") String client_os,
                                    @Field("CLIENT_TYPE") String client_type,
                                    @Field("CLIENT_VAR") String client_var,
                                    @Field("CITY_ID") String city_id,
                                    @Field("TOKEN") String token,
                                    @Field("data") String data);
}
