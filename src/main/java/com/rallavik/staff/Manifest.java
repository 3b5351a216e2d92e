package com.rallavik.staff;

/**
 * Permission name for JPush messages, under the package prefix com.rallavik.waimaistaff.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.rallavik.waimaistaff.permission.JPUSH_MESSAGE";
  }
}
