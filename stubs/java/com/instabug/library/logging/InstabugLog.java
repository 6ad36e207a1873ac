// Stand-in for Instabug (InstabugLog): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.library.logging;

import java.util.ArrayList;
import java.util.List;

public class InstabugLog {
    /** Each line as "LEVEL message", LEVEL being V, D, I, W, E or WTF. */
    public static final List<String> lines = new ArrayList<>();

    public static void v(String message) {
        lines.add("V " + message);
    }

    public static void d(String message) {
        lines.add("D " + message);
    }

    public static void i(String message) {
        lines.add("I " + message);
    }

    public static void e(String message) {
        lines.add("E " + message);
    }

    public static void w(String message) {
        lines.add("W " + message);
    }

    public static void wtf(String message) {
        lines.add("WTF " + message);
    }
}
