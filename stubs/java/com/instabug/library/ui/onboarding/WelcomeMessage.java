// Stand-in for Instabug (WelcomeMessage): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.library.ui.onboarding;

public class WelcomeMessage {
    public enum State {
        LIVE, BETA, DISABLED
    }
}
