/*
 * Two string lists, key and value, each initialized empty; this class does not keep them the same
 * length.
 */
package com.rallavik.staff.model;

import java.util.ArrayList;
import java.util.List;

public class WeekDetail {
    public List<String> key = new ArrayList<>();
    public List<String> value = new ArrayList<>();
}
