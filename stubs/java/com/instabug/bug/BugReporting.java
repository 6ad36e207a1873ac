// Stand-in for Instabug (BugReporting): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.bug;

import java.util.ArrayList;
import java.util.List;

public class BugReporting {
    public static final List<Integer> options = new ArrayList<>();

    public static void setOptions(int... values) {
        options.clear();
        for (int value : values) {
            options.add(value);
        }
    }
}
