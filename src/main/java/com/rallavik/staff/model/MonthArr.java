/*
 * Key and value string lists, both starting empty; nothing here keeps their sizes equal.
 */
package com.rallavik.staff.model;

import java.util.ArrayList;
import java.util.List;

public class MonthArr {
    public List<String> key = new ArrayList<>();
    public List<String> value = new ArrayList<>();
}
