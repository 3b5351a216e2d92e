/*
 * One entry of the items list in Data. The field set mixes order, payment, comment and shop
 * values, so a given entry may leave many fields null. Every scalar value, prices and coordinates
 * included, is a string.
 */
package com.rallavik.staff.model;

import java.util.ArrayList;

public class Items {
    public String order_id;
    public String cate_id;
    public String shop_id;
    public String staff_id;
    public String uid;
    public String type;
    /**
     * Prices and amounts are text; parse them before arithmetic and expect null when the key is
     * absent.
     */
    public String price;
    public String amount;
    public String title;
    public String status;
    public String contact;
    public String mobile;
    public String addr;
    public String house;
    /**
     * Coordinates stored as strings; convert them before any numeric use.
     */
    public String lat;
    public String lng;
    public String dateline;
    public String msg_id;
    public String cate_title;
    public String shop_name;
    public String photo;
    public String cui_time;
    public String jd_time;
    public String order_status;
    public String order_status_label;
    public String order_from;
    public String comment_status;
    public String o_lat;
    public String o_lng;
    public String orders;
    public String money;
    public String hongbao;
    public String hongbao_id;
    public String jiesuan_price;
    public String juli_label;
    public String reason;
    public String content;
    public String juli_qidian;
    public String juli_zhongdian;
    public String o_addr;
    public String o_house;
    public String pei_type;
    public String pei_amount;
    /**
     * Flag-like values such as is_read, is_selected and have_photo are strings, so compare their
     * text rather than treating them as booleans.
     */
    public String is_read;
    public String trade_no;
    public String pay_status;
    public String pay_time;
    public String type_name;
    public String icon;
    public String unit;
    public String intro;
    public String juli_quancheng;
    public String danbao_amount;
    public String have_photo;
    public String reward_amount;
    public String online_pay;
    public String pay_code;
    public String total_price;
    public String member_name;
    public String member_face;

    public String score;
    public String is_selected;
    public String parent_id;
    public String from;
    public String pei_time;
    public String info;
    public String updatetime;
    public String start;
    public String comment_id;
    /**
     * A full nested comment, kept alongside the flat comment_id, reply and reply_time fields.
     */
    public CommentInfo comment_info;
    public String reply_time;
    public String clientip;
    public String first_youhui;
    public String reply_ip;
    public String reply;
    public String pei_time_label;
    /**
     * Unlike Data.account_info, this one is a plain string, not an AccountInfo object.
     */
    public String account_info;
    public String paotui_amount;
    public String fuwu_time;
    public String order_status_warning;
    public String day;
    public String order_youhui;
    public String title_value;
    public String orderby;
    public String tixian_id;

    /**
     * Starts empty, so missing photos read as an empty list rather than null.
     */
    public ArrayList<String> photos = new ArrayList<>();


}
