/*
 * Generic wrapper of err, msg and a payload dat whose type the caller picks through T.
 */
package com.rallavik.staff.model;

public class JSR_NEW<T> {
    public String err;
    public String msg;
    public T dat;
}
