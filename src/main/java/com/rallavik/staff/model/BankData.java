/*
 * Serializable payload of a bank response: error, message and a list of strings.
 */
package com.rallavik.staff.model;

import java.io.Serializable;
import java.util.List;

public class BankData implements Serializable {

    public String error;
    public String message;

    public List<String> items;

}
