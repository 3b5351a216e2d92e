// Stand-in for OkGo's HttpParams: an ordered name -> value map of request parameters.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
