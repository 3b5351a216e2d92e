/*
 * One log line of an order: time, text, source, ids and status, all strings.
 */
package com.rallavik.staff.model;

public class Logs {
    public String dateline;
    public String log;
    public String from;
    public String order_id;
    public String log_id;
    public String status;
}
