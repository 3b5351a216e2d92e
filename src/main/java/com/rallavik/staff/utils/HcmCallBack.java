/*
 * Adapts OkGo's AbsCallback to the JSR_NEW reply envelope. convertResponse parses the body by the
 * isString, isArray and putConvertClass hooks, and falls back to an err "-100" object. onSuccess,
 * onCacheSuccess and onError are final and all end in onHcmSuccess when err equals "0", or else in
 * onHcmErr, whose default shows the reply's msg as a toast.
 */
package com.rallavik.staff.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.JSRE_NEW;
import com.rallavik.staff.model.JSR_NEW;

public  abstract class  HcmCallBack<T> extends AbsCallback<JSR_NEW<T>> {

    private String CODE_SUCCESS = "0";
    private String CODE_ERROR = "-100";
    public abstract void onHcmSuccess(Response<JSR_NEW<T>> response);
    protected void onHcmErr(Response<JSR_NEW<T>> response) {
        if(response!=null&&response.body()!=null){
            MyToast.getInstance().showToast("" + response.body().msg);
        }else{
            MyToast.getInstance().showToast("网络有点小问题,请稍候再试~");
        }
    }
    protected  boolean isArray(){
        return false;
    }
    protected  boolean isString(){
        return false;
    }
    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread with
     * a looper; the activity finishes 500 ms later.
     */
    protected void finishSelf(final Activity activity){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        },500);
    }
    protected Class putConvertClass() {
        return JSRE_NEW.class;
    }
    @Override
    public final void onSuccess(Response<JSR_NEW<T>> response) {
        // convertResponse never returns null, so body() is set here; a parse failure arrives as
        // err "-100" and goes to onHcmErr.
        if (!TextUtils.equals(response.body().err, CODE_SUCCESS)) {
            onHcmErr(response);
        } else {
            onHcmSuccess(response);
        }
    }

    @Override
    public final void onCacheSuccess(Response<JSR_NEW<T>> response) {
        super.onCacheSuccess(response);
        onSuccess(response);
    }

    @Override
    public final void onError(Response<JSR_NEW<T>> response) {
        super.onError(response);
        // A missing response or body is replaced by a synthetic err "-100" reply, so onHcmErr gets
        // a msg to show.
        if (response == null || response.body() == null) {
            response = new Response<JSR_NEW<T>>();
            JSR_NEW<T> tmp = new JSR_NEW<T>();
            tmp.err = CODE_ERROR;
            tmp.msg = "发生未知错误";
            response.setBody(tmp);
        }
        onHcmErr(response);
    }

    @Override
    public final JSR_NEW<T> convertResponse(okhttp3.Response response) throws Throwable {
        // Fallback returned when parsing throws or yields null; with Api.isLog set, its msg
        // carries the exception message instead of the generic text.
        JSR_NEW err=new JSR_NEW();
        err.msg="发生未知错误";
        err.err=CODE_ERROR;
        JSR_NEW hcmResponse=null;
        try {
            if (isString()) {
                hcmResponse = Utils.json2string(response.body().string());
            } else if (isArray()) {
                hcmResponse = Utils.json2array(response.body().string(), putConvertClass());
            } else {
                hcmResponse = Utils.json2obj(response.body().string(), putConvertClass());
            }
        }catch (Exception e){
            e.printStackTrace();
            err.msg=(Api.isLog?e.getMessage():"发生未知错误");
        }
        if(hcmResponse!=null)
            return hcmResponse;
        else
            return err;
    }
}
