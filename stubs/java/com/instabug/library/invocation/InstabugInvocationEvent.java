// Stand-in for Instabug (InstabugInvocationEvent): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.library.invocation;

public enum InstabugInvocationEvent {
    NONE, SHAKE, FLOATING_BUTTON, SCREENSHOT, TWO_FINGER_SWIPE_LEFT, THREE_FINGER_SWIPE_LEFT
}
