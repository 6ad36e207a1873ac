// Stand-in for Instabug (SdkInternalActivity): the vendor service needs keys and config this project does not hold; marks an activity as the SDK's own, with no members.
package com.instabug.library;

public interface SdkInternalActivity {
}
