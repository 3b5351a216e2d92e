// Stand-in for Hawk 1.x's LogLevel: accepted by HawkBuilder; the stand-in does not log.
package com.orhanobut.hawk;

public enum LogLevel { FULL }
