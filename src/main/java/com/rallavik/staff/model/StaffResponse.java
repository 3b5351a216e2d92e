/*
 * Response envelope that pairs error and message with a Data payload.
 */
package com.rallavik.staff.model;

public class StaffResponse {
    public String error;
    public String message;
    public Data data;
}
