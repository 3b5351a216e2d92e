/*
 * Process-wide mutable settings kept in static fields with no synchronization. tags is a HashSet,
 * so duplicate tags collapse into one.
 */
package com.rallavik.staff.model;

import java.util.HashSet;
import java.util.Set;

public class Global {
    public static boolean remind = false;
    public static boolean vibrator = false;
    public static boolean speech = false;
    public static String intro;
    public static Set<String> tags = new HashSet<>();
    public static String registrationID = "";
    public static String from;
}
