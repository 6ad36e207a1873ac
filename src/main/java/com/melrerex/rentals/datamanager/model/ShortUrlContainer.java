/*
 * Exposes the value of a nested result object as a Uri, or returns null when that result object is
 * absent.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import android.net.Uri;

public class ShortUrlContainer {

    private Result result;

    public Uri getUrl() {
        return result != null ? result.getUrl() : null;
    }

    private class Result {

        private String status;
        private String value;

        Uri getUrl() {
            return AppUtils.toValidUri(value);
        }

    }

}
