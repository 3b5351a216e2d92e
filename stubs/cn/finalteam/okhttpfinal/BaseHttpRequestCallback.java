// Stand-in for OkHttpFinal's BaseHttpRequestCallback: T is read from the subclass's generic
// superclass; HttpRequest calls these on the main thread.
package cn.finalteam.okhttpfinal;

import okhttp3.Headers;

public class BaseHttpRequestCallback<T> {
    protected void onSuccess(Headers headers, T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
