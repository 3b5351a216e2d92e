/*
 * Serves as the payload type of StaffResponse.data, with one public field for each key that the
 * staff responses can carry. Almost every value is a string; the rest are nested model objects and
 * lists. The lists start out empty rather than null.
 */
package com.rallavik.staff.model;

import java.util.ArrayList;
import java.util.List;

public class Data {
    public String intro;
    /**
     * Initialized empty, so a Data object built without these keys yields empty collections
     * instead of null.
     */
    public List<Items> items = new ArrayList<>();
    public List<Logs> logs = new ArrayList<>();
    public String isHaveAgent;
    public ArrayList<String> photos = new ArrayList<>();
    public ArrayList<Product> products = new ArrayList<>();
    /**
     * This nested object is separate from the flat account_name/account_number fields and the
     * camel-case account fields further down; nothing links them.
     */
    public AccountInfo account_info;
    public String face;
    public String sex;
    public String age;
    public String type;
    public String status;
    public String dateline;
    public String reply_time;
    public VoiceInfo voice_info;
    public String is_invite;
    public String agent_id;
    /**
     * Data only holds these credential strings; keeping them for later requests goes through
     * Api.setTOKEN and Api.setJWT.
     */
    public String token;
    public String jwt;

    public String cate_id;
    public String cate_title;
    public String shop_id;
    public Shop shop;
    /**
     * Amounts, counts and totals arrive as text, so parse them before doing arithmetic and expect
     * null or non-numeric input.
     */
    public String reward_amount;
    public String amount;
    public String orders;
    public String staff_download;
    public String count;
    public String juli_label;
    public String juli_qidian;
    public String juli_zhongdian;
    public String juli_quancheng;
    public String house;
    public String score;
    public String name;
    public String accountMoney;
    public String staff_version;
    public String staff_intro;
    public String comments;
    public String new_order;
    public String isvip;
    public String total_money;
    public String total_wait_money;
    public String total_count;
    public String total_precent;
    public String account_type;
    public String is_account;
    public String paotui_amount;
    public String danbao_amount;
    public String total_orders;
    public String total_score;
    public String month_orders;
    public String week_orders;
    public String total_save;
    public String month_save;
    public String week_save;

    /**
     * Order-level fields; many of them share names with fields in Items, which holds the same
     * kinds of values for list entries.
     */
    public String order_id;
    public String order_from;
    public String total_price;
    public String pei_type;
    public String jiesuan_price;
    public String content;
    public String pei_time;
    public String o_contact;
    public String o_mobile;
    public String o_house;
    public String mobile;
    public String contact;
    public String sms_code;
    public String verify_name;
    public String tech_number;
    public String day;
    public String time;
    public String from;
    public String city_id;

    public String staff_id;
    public String addr;
    public String lat;
    public String lng;
    public String wait_count;
    public String ylh_id;
    public String pei_amount;
    public String account_name;
    public String account_number;
    public String comment_id;
    public String uid;
    public String comment_status;
    public String trade_no;
    public String pay_time;
    public String tixian_percent;
    public String money;
    public String online_pay;
    public String pay_status;
    public String member_name;
    public String member_face;

    public String tixian;
    public String tixian_money;

    public String pei_time_label;
    public String order_status;
    public String order_status_label;
    public String order_status_warning;
    public String o_lat;
    public String o_lng;
    public String o_addr;
    public String ylh_mobile;
    /**
     * A nested comment whose own photos list starts empty.
     */
    public CommentInfo comment_info;
    public String o_time;
    /**
     * These camel-case account fields are distinct from the snake_case account_name and
     * account_number above; setting one form does not fill the other.
     */
    public String accountId;
    public String accountName;
    public String accountNumber;
    public String accountValue;
    public String accountTitle;
    public String cui_time;
    public String jd_time;
    public String reply;

    public String pay_code;
    /**
     * MonthArr, WeekArr, MonthDetail and WeekDetail each hold a key list and a value list of
     * strings.
     */
    public MonthArr month_arr;
    public WeekArr week_arr;
    public MonthDetail month_detail;
    public WeekDetail week_detail;
    public String today_orders;
    public String today_save;
    /**
     * Identity verification details; Verify is Serializable, unlike Data itself.
     */
    public Verify verify;

}
