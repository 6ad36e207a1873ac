// Stand-in for Instabug (Report): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.library.model;

public class Report {
    public interface OnReportCreatedListener {
        void onReportCreated(Report report);
    }
}
