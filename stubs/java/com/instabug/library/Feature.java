// Stand-in for Instabug (Feature): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.library;

public class Feature {
    public enum State {
        ENABLED, DISABLED
    }
}
