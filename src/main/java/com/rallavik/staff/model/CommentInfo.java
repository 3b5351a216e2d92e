/*
 * One customer comment on an order, with score, reply and timestamps kept as strings. photos
 * starts as an empty list rather than null.
 */
package com.rallavik.staff.model;

import java.util.ArrayList;

public class CommentInfo {
    public String comment_id;
    public String uid;
    public String staff_id;
    public String order_id;
    public String score;
    public String content;
    public String reply;
    public String dateline;
    public String reply_time;
    public ArrayList<String> photos = new ArrayList<>();
    public String member_name;
    public String member_face;

}
