// Stand-in for Instabug (CrashReporting): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.crash;

import com.instabug.crash.models.IBGNonFatalException;
import com.instabug.library.Feature;

import java.util.ArrayList;
import java.util.List;

public class CrashReporting {
    public static Feature.State state = Feature.State.ENABLED;
    public static final List<IBGNonFatalException> nonFatals = new ArrayList<>();

    public static void setState(Feature.State newState) {
        state = newState;
    }

    public static void report(IBGNonFatalException exception) {
        nonFatals.add(exception);
    }
}
