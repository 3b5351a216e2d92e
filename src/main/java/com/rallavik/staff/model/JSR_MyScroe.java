/*
 * Response wrapper with error and message, plus data holding a total and a list of entries. Each
 * entry has year, date, time, order_id, point, reason and iorD strings.
 */
package com.rallavik.staff.model;

import java.util.List;

public class JSR_MyScroe {
    public String error;
    public String message;
    public DataBean data;
    /**
     * Static nested classes, so each can be created without an enclosing instance.
     */
    public static class DataBean {
        public String total;
        public List<ListBean> list;
        public static class ListBean {
            public String year;
            public String date;
            public String time;
            public String order_id;
            public String point;
            public String reason;
            public String iorD;
        }
    }
}
