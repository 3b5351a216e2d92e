/*
 * Response envelope that pairs error and message with a BankData payload.
 */
package com.rallavik.staff.model;

public class StaffBankResponse {
    public String error;
    public String message;
    public BankData data;
}
