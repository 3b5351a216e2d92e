/*
 * Response wrapper with error and message, plus data holding first, total_level_num and name. It
 * also holds a list of entries, each with nickname, mobile and isvip strings.
 */
package com.rallavik.staff.model;

import java.util.List;

public class JSR_MyScroe_Share {
    public String error;
    public String message;
    public DataBean data;
    public static class DataBean {
        public String first;
        public String total_level_num;
        public String name;
        public List<ListBean> list;
        public static class ListBean {
            public String nickname;
            public String mobile;
            public String isvip;
        }
    }
}
