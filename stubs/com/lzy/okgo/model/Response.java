// Stand-in for OkGo's Response: carries the converted body handed to the callbacks.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
